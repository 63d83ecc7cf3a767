/*
 * Static signature for an identifier-generating function that takes zero or one node argument and
 * returns a string. Whether that argument may hold several nodes depends on emulation. newImpl
 * supplies the runtime expression.
 */
package com.tibco.genxdm.processor.xslt.functions;

import com.tibco.genxdm.processor.xslt.functions.misc.GenerateIdFunction;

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

final class GenerateIdFunctionSignature implements FunctionSignEx
{
	public int getMinArity(final Emulation emulation)
	{
		return 0;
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
		// With arity 0 no index is requested. Index 0 is the only argument position, and anything
		// higher throws.
		switch (index)
		{
		case 0:
			// Legacy emulation accepts zero or more nodes here, while other modes accept at most
			// one. A multi-node argument is therefore typed as valid only in legacy mode.
			switch (emulation)
			{
			case LEGACY:
				return metaBridge.zeroOrMore(metaBridge.nodeType());
			default:
				return metaBridge.optional(metaBridge.nodeType());
			}
		default:
			throw new ArrayIndexOutOfBoundsException(index);
		}
	}

	public <N, A> SequenceInfo returnType(final List<SequenceInfo> args, final int arity, final SequenceType focus, final StaticContext env,
			final TypedContext<N, A> tcx)
	{
		// The string result type comes from the component provider, so when there is no provider
		// null is returned instead.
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
		return new GenerateIdFunction(name, args);
	}
}
