/*
 * Static signature for a one-argument function returning a string, whose single argument type
 * depends on emulation. newImpl builds the runtime expression from the given name and argument
 * expressions.
 */
package com.tibco.genxdm.processor.xslt.functions;

import com.tibco.genxdm.processor.xslt.functions.misc.SystemPropertyFunction;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.functions.FunctionSignEx;
import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SequenceType;

final class SystemPropertyFunctionSignature implements FunctionSignEx
{
	public int getMinArity(final Emulation emulation)
	{
		return 1;
	}

	public int getMaxArity(final Emulation emulation)
	{
		return 1;
	}

	public boolean getLastArgRepeats(final int arity)
	{
		// The single argument is never repeated, so a call with two arguments is outside this
		// signature.
		return false;
	}

	public SequenceType argType(final int index, final int arity, final Emulation emulation, final TypesBridge metaBridge,
			final ComponentProvider cp)
	{
		switch (index)
		{
		case 0:
			// Under legacy emulation any sequence of items passes the static check, including an
			// empty one or one with several items. Other modes require exactly one string.
			if (emulation == Emulation.LEGACY)
			{
				return metaBridge.zeroOrMore(metaBridge.itemType());
			}
			else
			{
				return cp.getTypeDefinition(NativeType.STRING);
			}
		default:
			throw new ArrayIndexOutOfBoundsException(index);
		}
	}

	public <N, A> SequenceInfo returnType(final List<SequenceInfo> args, final int arity, final SequenceType focus, final StaticContext env,
			final TypedContext<N, A> tcx)
	{
		// The result is always a single string, independent of the argument and of emulation.
		return new SequenceInfo(tcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.STRING));
	}

	public Expr newImpl(final QName name, final Expr[] args)
	{
		return new SystemPropertyFunction(name, args);
	}
}
