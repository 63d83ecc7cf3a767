/*
 * Records the two namespace bindings of a namespace-alias declaration, set after construction
 * through plain setters, and hands itself to a top-level visitor.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.names.NamespaceBinding;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmNamespaceAlias;

final class TmNamespaceAliasNode extends TmAbstractTopLevelNode implements TmNamespaceAlias
{
	/**
	 * Both bindings stay null until their setters run, and the getters return them as stored.
	 */
	private NamespaceBinding m_literalNamespaceBinding;
	private NamespaceBinding m_targetNamespaceBinding;
	
	public TmNamespaceAliasNode()
	{
		/* no op */
	}

	@Override
	public NamespaceBinding getLiteralNamespaceBinding()
	{
		return m_literalNamespaceBinding;
	}

	@Override
	public void setLiteralNamespaceBinding(NamespaceBinding literalNamespaceURI)
	{
		m_literalNamespaceBinding = literalNamespaceURI;
	}

	@Override
	public NamespaceBinding getTargetNamespaceBinding()
	{
		return m_targetNamespaceBinding;
	}

	@Override
	public void setTargetNamespaceBinding(NamespaceBinding targetNamespaceBinding)
	{
		m_targetNamespaceBinding = targetNamespaceBinding;
	}

	@Override
	public <N, A> void accept(TmTopLevelElementVisitor visitor, TypedContext<N, A> pcx, LanguageToolkit m_xtk)
	{
		// Only this node reaches the visitor; the typed context and toolkit arguments are not
		// passed on.
		visitor.visit(this);
	}
}
