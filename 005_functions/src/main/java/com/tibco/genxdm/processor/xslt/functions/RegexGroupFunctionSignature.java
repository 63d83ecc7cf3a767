/*
 * Static signature for a function with exactly one integer argument and a string result. It fixes
 * arity and argument typing the same way in every emulation mode.
 */
package com.tibco.genxdm.processor.xslt.functions;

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

final class RegexGroupFunctionSignature implements FunctionSignEx
{
	public int getMinArity(final Emulation emulation)
	{
		return 1;
	}

	public int getMaxArity(final Emulation emulation)
	{
		return 1;
	}

	/**
	 * With a fixed arity of 1 there is no trailing argument that could repeat.
	 */
	public boolean getLastArgRepeats(final int arity)
	{
		return false;
	}

	public SequenceType argType(final int index, final int arity, final Emulation emulation, final TypesBridge metaBridge,
			final ComponentProvider cp)
	{
		// Index 0 is typed as an integer regardless of emulation. Any other index throws, since
		// both the minimum and maximum arity are 1.
		switch (index)
		{
		case 0:
		{
			return cp.getTypeDefinition(NativeType.INTEGER);
		}
		default:
			throw new ArrayIndexOutOfBoundsException(index);
		}
	}

	public <N, A> SequenceInfo returnType(final List<SequenceInfo> args, final int arity, final SequenceType focus, final StaticContext env,
			final TypedContext<N, A> tcx)
	{
		// A string result type is reported only when the schema supplies a component provider;
		// otherwise the result type is null.
		final ComponentProvider cp = tcx.getSchema().getComponentProvider();
		if (cp != null)
		{
			return new SequenceInfo(cp.getTypeDefinition(NativeType.STRING));
		}
		else
		{
			return null;
		}
	}

	public Expr newImpl(final QName name, final Expr[] args)
	{
		// no implementation expression is provided for this function
		return null;
	}
}
