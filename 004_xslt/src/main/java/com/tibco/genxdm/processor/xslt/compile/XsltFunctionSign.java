/*
 * Signature for a stylesheet-declared function, as produced by FunctionAnalyzer. It has a fixed
 * arity and no repeating last argument, and every argument and the result get an optional item
 * type, whatever the emulation.
 */
package com.tibco.genxdm.processor.xslt.compile;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.functions.FunctionSign;
import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.types.SequenceType;

final class XsltFunctionSign implements FunctionSign
{
	private final int m_arity;

	public XsltFunctionSign(final QName name, final int arity)
	{
		this.m_arity = arity;
	}

	public int getMinArity(final Emulation emulation)
	{
		// Min and max arity are the same, so a function declared with three parameters accepts
		// exactly three arguments.
		return m_arity;
	}

	public int getMaxArity(final Emulation emulation)
	{
		return m_arity;
	}

	public boolean getLastArgRepeats(final int arity)
	{
		return false;
	}

	public SequenceType argType(final int index, final int arity, final Emulation emulation, final TypesBridge bridge, final ComponentProvider cp)
	{
		// Every index and arity gets the same optional item type; the parameters are not
		// consulted.
		return bridge.optional(bridge.itemType());
	}

	public <N, A> SequenceInfo returnType(final List<SequenceInfo> args, final int arity, final SequenceType focus, final StaticContext env, final TypedContext<N, A> tcx)
	{
		return new SequenceInfo(tcx.getTypesBridge().optional(tcx.getTypesBridge().itemType()));
	}
}
