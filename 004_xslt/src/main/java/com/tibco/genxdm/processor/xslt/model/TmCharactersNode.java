/*
 * Wraps one run of literal text as an expression node whose string value and toString are exactly
 * the stored characters. It carries no namespace bindings, so it reports none and returns an empty
 * iterable. Prefix lookup and both version accessors throw instead of answering.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.math.BigDecimal;
import java.util.Collections;

import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;

final class TmCharactersNode extends TmAbstractExprNode implements TmCharacters
{
	private final String m_chars;

	public TmCharactersNode(String chars)
	{
		// Stored as given. The addChild methods of the other nodes here test this value for
		// whitespace to decide whether to keep the node.
		m_chars = chars;
	}

	public <N, A> void accept(TmVisitor visitor, TypedContext<N, A> pcx)
	{
		visitor.visit(this, pcx);
	}

	public String getNamespaceBinding(String prefix)
	{
		throw new RuntimeException();
	}

	public Iterable<TmNamespaceBinding> getNamespaceBindings()
	{
		return Collections.emptyList();
	}

	public String getStringValue()
	{
		return m_chars;
	}

	public BigDecimal getTmVersion()
	{
		throw new UnsupportedOperationException();
	}

	public boolean hasNamespaceBindings()
	{
		return false;
	}

	public void setTmVersion(BigDecimal version)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString()
	{
		return m_chars;
	}
}
