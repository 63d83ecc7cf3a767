/*
 * Static signature for a key lookup that yields a sequence of nodes. It takes exactly two
 * arguments under legacy emulation and two or three otherwise. Both the maximum arity and the
 * argument types switch on emulation, so getMaxArity and argType must change together. For
 * example, under legacy emulation index 2 throws, which matches the maximum arity of 2.
 */
package com.tibco.genxdm.processor.xslt.functions;

import com.tibco.genxdm.processor.xslt.functions.keys.KeyFunction;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.widget.XTypeWidget;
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

final class KeyFunctionSignature implements FunctionSignEx
{
	public int getMinArity(final Emulation emulation)
	{
		return 2;
	}

	public int getMaxArity(final Emulation emulation)
	{
		switch (emulation)
		{
		case LEGACY:
			return 2;
		default:
			return 3;
		}
	}

	public boolean getLastArgRepeats(final int arity)
	{
		return false;
	}

	public SequenceType argType(final int index, final int arity, final Emulation emulation, final TypesBridge metaBridge,
			final ComponentProvider cp)
	{
		// Legacy emulation types both arguments with the widget's wild type instead of concrete
		// schema types. Other modes require a string first, any number of atomic values second
		// and, when the arity is 3, a single node third.
		switch (emulation)
		{
		case LEGACY:
			switch (index)
			{
			case 0:
				return XTypeWidget.wildType(emulation, metaBridge, cp);
			case 1:
				return XTypeWidget.wildType(emulation, metaBridge, cp);
			default:
				throw new ArrayIndexOutOfBoundsException(index);
			}
		default:
			switch (index)
			{
			case 0:
				return cp.getTypeDefinition(NativeType.STRING);
			case 1:
				// Zero or more atomic values are allowed, so an empty sequence and a multi-value
				// sequence both pass the static check.
				return metaBridge.zeroOrMore(cp.getTypeDefinition(NativeType.ANY_ATOMIC_TYPE));
			case 2:
				return metaBridge.nodeType();
			default:
				throw new ArrayIndexOutOfBoundsException(index);
			}
		}
	}

	public <N, A> SequenceInfo returnType(final List<SequenceInfo> args, final int arity, final SequenceType focus, final StaticContext env,
			final TypedContext<N, A> tcx)
	{
		// The result is zero or more nodes. Without a types bridge that type can't be built, and
		// null is returned.
		final TypesBridge metaBridge = tcx.getTypesBridge();
		if (metaBridge != null)
		{
			return new SequenceInfo(metaBridge.zeroOrMore(metaBridge.nodeType()));
		}
		else
		{
			return null;
		}
	}

	public Expr newImpl(final QName name, final Expr[] args)
	{
		return new KeyFunction(name, args);
	}
}
