/*
 * Static signature for a function taking one or two optional string arguments and returning a
 * boolean. newImpl builds the runtime expression, and the typing is the same in every emulation
 * mode.
 */
package com.tibco.genxdm.processor.xslt.functions;

import com.tibco.genxdm.processor.xslt.functions.misc.UnparsedTextAvailableFunction;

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

final class UnparsedTextAvailableFunctionSignature implements FunctionSignEx
{
	public int getMinArity(final Emulation emulation)
	{
		return 1;
	}

	public int getMaxArity(final Emulation emulation)
	{
		return 2;
	}

	/**
	 * Neither argument repeats, so three or more arguments fall outside the signature.
	 */
	public boolean getLastArgRepeats(final int arity)
	{
		return false;
	}

	public SequenceType argType(final int index, final int arity, final Emulation emulation, final TypesBridge metaBridge,
			final ComponentProvider cp)
	{
		// Both positions accept either an empty sequence or one string, so an empty first argument
		// still passes the static check. Index 2 or above throws, since the maximum arity is 2.
		switch (index)
		{
		case 0:
			return metaBridge.optional(cp.getTypeDefinition(NativeType.STRING));
		case 1:
			return metaBridge.optional(cp.getTypeDefinition(NativeType.STRING));
		default:
			throw new ArrayIndexOutOfBoundsException(index);
		}
	}

	public <N, A> SequenceInfo returnType(final List<SequenceInfo> args, final int arity, final SequenceType focus, final StaticContext env,
			final TypedContext<N, A> tcx)
	{
		// The result is always a single boolean, whether one or two arguments are given.
		return new SequenceInfo(tcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.BOOLEAN));
	}

	public Expr newImpl(final QName name, final Expr[] args)
	{
		return new UnparsedTextAvailableFunction(name, args);
	}
}
