/*
 * Static signature for a one-argument function whose result is typed as a URI rather than a
 * string. Its argument type depends on emulation: legacy mode uses the widget's wild type, and
 * other modes require a single string. newImpl returns the runtime expression built from the name
 * and argument expressions.
 */
package com.tibco.genxdm.processor.xslt.functions;

import com.tibco.genxdm.processor.xslt.functions.misc.UnparsedEntityUriFunction;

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

final class UnparsedEntityUriFunctionSignature implements FunctionSignEx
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
		// Emulation is checked before the index, so each mode has its own index switch. In both,
		// only index 0 is valid and any other index throws.
		switch (emulation)
		{
		case LEGACY:
			switch (index)
			{
			case 0:
				// The wild type lets legacy stylesheets pass arguments that would fail the strict
				// string check used by the other modes.
				return XTypeWidget.wildType(emulation, metaBridge, cp);
			default:
				throw new ArrayIndexOutOfBoundsException(index);
			}
		default:
			switch (index)
			{
			case 0:
				return cp.getTypeDefinition(NativeType.STRING);
			default:
				throw new ArrayIndexOutOfBoundsException(index);
			}
		}
	}

	public <N, A> SequenceInfo returnType(final List<SequenceInfo> args, final int arity, final SequenceType focus, final StaticContext env,
			final TypedContext<N, A> tcx)
	{
		// The URI result type comes from the component provider; if there is none, null is
		// returned.
		final ComponentProvider cp = tcx.getSchema().getComponentProvider();
		if (cp != null)
		{
			return new SequenceInfo(cp.getTypeDefinition(NativeType.ANY_URI));
		}
		else
		{
			return null;
		}
	}

	public Expr newImpl(final QName name, final Expr[] args)
	{
		return new UnparsedEntityUriFunction(name, args);
	}
}
