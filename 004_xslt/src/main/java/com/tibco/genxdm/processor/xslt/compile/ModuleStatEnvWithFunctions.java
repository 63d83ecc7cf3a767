/*
 * Static context that resolves calls to a given list of stylesheet functions before deferring to
 * the resolution it extends. Unlike ModuleStatEnv, it matches on arity as well as name, so
 * functions overloaded by arity stay distinct.
 */
package com.tibco.genxdm.processor.xslt.compile;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.widget.XStatEnvExtensible;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.functions.FunctionSign;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmFunction;

public final class ModuleStatEnvWithFunctions extends XStatEnvExtensible
{
	private final List<TmFunction> m_functions;

	public ModuleStatEnvWithFunctions(final List<TmFunction> functions, final StaticContext original)
	{
		super(original);
		this.m_functions = PreCondition.assertArgumentNotNull(functions);
	}

	@Override
	public FunctionSign resolveFunctionSign(final QName name, final int arity) 
	{
		// Linear scan; the first function with a matching name and arity wins. The signature is
		// rebuilt on every lookup.
		for (final TmFunction function : m_functions)
		{
			final QName candidateName = function.getName();
			// For example, a function declared with two parameters matches only a call of arity 2.
			if (candidateName.equals(name) && function.getArguments().size() == arity) 
			{
				return FunctionAnalyzer.computeFunctionSignature(function);
			}
		}

		// No listed function matched, so resolution falls back to the inherited
		// resolveFunctionSign.
		return super.resolveFunctionSign(name, arity);
	}
}
