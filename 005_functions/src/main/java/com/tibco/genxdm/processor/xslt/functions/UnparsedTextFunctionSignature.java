/*
 * Describes the signature of a function taking one or two arguments, with an optional string first
 * argument, a required string second argument and an optional string result. newImpl passes the
 * name and argument expressions to UnparsedTextFunction, which does the evaluation.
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

final class UnparsedTextFunctionSignature implements FunctionSignEx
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

	@SuppressWarnings("boxing")
	public SequenceType argType(final int n, final int arity, final Emulation mode, final TypesBridge metaFactory, final ComponentProvider cp)
	{
		switch (n)
		{
		case 0:
			return metaFactory.optional(cp.getTypeDefinition(NativeType.STRING));
		case 1:
			return cp.getTypeDefinition(NativeType.STRING);
		default:
			// Any position other than 0 or 1 is rejected, which matches the limit of two arguments
			// set by getMaxArity.
			throw new ArrayIndexOutOfBoundsException(n);
		}
	}

	public <N, A> SequenceInfo returnType(final List<SequenceInfo> args, final int arity, final SequenceType focusType, final StaticContext env, final TypedContext<N, A> tcx)
	{
		// The result type does not depend on the argument types, the arity or the focus: it is
		// always an optional string built from the schema's native string type.
		return new SequenceInfo(tcx.getTypesBridge().optional(tcx.getSchema().getComponentProvider().getTypeDefinition(NativeType.STRING)));
	}

	public Expr newImpl(final QName name, final Expr[] args)
	{
		return new UnparsedTextFunction(name, args);
	}
}
