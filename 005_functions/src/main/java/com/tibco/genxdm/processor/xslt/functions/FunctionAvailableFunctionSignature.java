/*
 * Static signature for an availability test that takes one or two arguments and always yields a
 * boolean. Argument typing depends on the emulation mode: the same call is typed loosely under
 * legacy emulation and strictly otherwise. newImpl creates the runtime expression.
 */
package com.tibco.genxdm.processor.xslt.functions;

import com.tibco.genxdm.processor.xslt.functions.availability.FunctionAvailableFunction;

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

final class FunctionAvailableFunctionSignature implements FunctionSignEx
{
	public int getMinArity(final Emulation emulation)
	{
		return 1;
	}

	public int getMaxArity(final Emulation emulation)
	{
		return 2;
	}

	public boolean getLastArgRepeats(final int arity)
	{
		return false;
	}

	public SequenceType argType(final int index, final int arity, final Emulation emulation, final TypesBridge metaBridge,
			final ComponentProvider cp)
	{
		// Under legacy emulation both valid positions accept any sequence of items, so the string
		// and integer checks are skipped. The range test lets an index such as 2 fall through to
		// the switch, where it throws.
		if (emulation == Emulation.LEGACY && index >= 0 && index < 2)
		{
			return metaBridge.zeroOrMore(metaBridge.itemType());
		}
		switch (index)
		{
		case 0:
		{
			return cp.getTypeDefinition(NativeType.STRING);
		}
		case 1:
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
		// The result is a single boolean whatever the arity or emulation.
		return new SequenceInfo(tcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.BOOLEAN));
	}

	public Expr newImpl(final QName name, final Expr[] args)
	{
		return new FunctionAvailableFunction(name, args);
	}
}
