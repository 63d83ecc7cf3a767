/*
 * Builds function signatures for a stylesheet's declared functions, so the static context can
 * resolve calls against them. Each TmFunction gets an XsltFunctionSign whose arity is its
 * parameter count. getTransformFunctionPrototypes collects these into a FunctionSignsB keyed by
 * QName.
 */
package com.tibco.genxdm.processor.xslt.compile;

import javax.xml.namespace.QName;

import org.genxdm.xpath.v20.functions.FunctionSign;
import org.genxdm.xpath.v20.functions.FunctionSigns;
import org.genxdm.xslt.v20.model.TmTransform;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmFunction;

final class FunctionAnalyzer
{
	private FunctionAnalyzer()
	{
	}

	public static FunctionSigns getTransformFunctionPrototypes(final TmTransform transform)
	{
		final FunctionSignsB resolver = new FunctionSignsB();
		for (final TmFunction function : transform.getFunctions())
		{
			// The map is keyed by name alone, so when two functions share a name, the one later in
			// getFunctions order replaces the earlier.
			resolver.putFunction(function.getName(), computeFunctionSignature(function));
		}
		return resolver;
	}

	public static FunctionSign computeFunctionSignature(final TmFunction function)
	{
		final QName name = function.getName();
		return new XsltFunctionSign(name, function.getArguments().size());
	}
}
