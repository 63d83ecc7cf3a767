/*
 * Describes the static signature of a time-formatting call to the XPath function machinery. The
 * call accepts two to five fixed arguments, and argType gives the declared type of each by
 * position. returnType reports an optional string result, and newImpl builds the runtime
 * expression from the name and argument expressions. The arity bounds and the argType indexes must
 * stay in step, because a caller asks argType only for indexes below the arity it checked.
 */
package com.tibco.genxdm.processor.xslt.functions;

import com.tibco.genxdm.processor.xslt.functions.formatting.FormatTimeFunction;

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

final class FormatTimeFunctionSignature implements FunctionSignEx
{
	public int getMinArity(final Emulation emulation)
	{
		return 2;
	}

	public int getMaxArity(final Emulation emulation)
	{
		return 5;
	}

	/**
	 * No argument is variadic, so at every arity each position has exactly one declared type.
	 */
	public boolean getLastArgRepeats(final int arity)
	{
		return false;
	}

	/**
	 * Index 0 is a time that may be empty, and index 1 is a required string. Indexes 2 to 4 are
	 * optional strings. Any other index, such as 5, reaches the default branch and throws, which
	 * matches the maximum arity of 5.
	 */
	public SequenceType argType(final int index, final int arity, final Emulation emulation, final TypesBridge metaBridge,
			final ComponentProvider cp)
	{
		switch (index)
		{
		case 0:
		{
			return metaBridge.optional(cp.getTypeDefinition(NativeType.TIME));
		}
		case 1:
		{
			return cp.getTypeDefinition(NativeType.STRING);
		}
		case 2:
		{
			return metaBridge.optional(cp.getTypeDefinition(NativeType.STRING));
		}
		case 3:
		{
			return metaBridge.optional(cp.getTypeDefinition(NativeType.STRING));
		}
		case 4:
		{
			return metaBridge.optional(cp.getTypeDefinition(NativeType.STRING));
		}
		default:
			throw new ArrayIndexOutOfBoundsException(index);
		}
	}

	public <N, A> SequenceInfo returnType(final List<SequenceInfo> args, final int arity, final SequenceType focus, final StaticContext env,
			final TypedContext<N, A> tcx)
	{
		// Without a types bridge the optional-string type can't be built, so null is returned in
		// place of a result type.
		final TypesBridge metaBridge = tcx.getTypesBridge();
		if (metaBridge != null)
		{
			return new SequenceInfo(metaBridge.optional(tcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.STRING)));
		}
		else
		{
			return null;
		}
	}

	public Expr newImpl(final QName name, final Expr[] args)
	{
		return new FormatTimeFunction(name, args);
	}
}
