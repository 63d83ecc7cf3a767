/*
 * Static signature for an availability test taking exactly one string argument and returning a
 * boolean, with newImpl constructing the runtime expression. Arity is fixed at 1, and neither the
 * arity nor the argument typing varies with the emulation mode.
 */
package com.tibco.genxdm.processor.xslt.functions;

import com.tibco.genxdm.processor.xslt.functions.availability.TypeAvailableFunction;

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

final class TypeAvailableFunctionSignature implements FunctionSignEx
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
		return false;
	}

	public SequenceType argType(final int index, final int arity, final Emulation emulation, final TypesBridge metaBridge,
			final ComponentProvider cp)
	{
		// Index 0 is the only valid position. Because the minimum and maximum arity are both 1, a
		// request for index 1 or higher throws.
		switch (index)
		{
		case 0:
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
		// The boolean type definition comes from the component provider, so null is returned when
		// the schema has no provider.
		final ComponentProvider cp = tcx.getSchema().getComponentProvider();
		if (cp != null)
		{
			return new SequenceInfo(cp.getTypeDefinition(NativeType.BOOLEAN));
		}
		else
		{
			return null;
		}
	}

	public Expr newImpl(final QName name, final Expr[] args)
	{
		return new TypeAvailableFunction(name, args);
	}
}
