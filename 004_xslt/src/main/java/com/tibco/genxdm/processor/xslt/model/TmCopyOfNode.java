/*
 * Models a copy-of instruction that holds only a select expression and a copy-namespaces setting.
 * Both are set after construction and handed to a visitor through accept.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.copy.TmCopyOf;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmCopyOfNode extends TmAbstractMarkupExpr implements TmCopyOf
{
	private TmExpression m_select;

	/**
	 * Declared as a Boolean, so null is possible, and getCopyNamespaces returns it as is.
	 */
	private Boolean m_copyNamespaces;

	public TmCopyOfNode()
	{
	}

	public TmExpression getSelect()
	{
		return m_select;
	}

	public void setSelect(TmExpression select)
	{
		m_select = select;
	}

	public Boolean getCopyNamespaces()
	{
		return m_copyNamespaces;
	}

	public void setCopyNamespaces(Boolean copyNamespaces)
	{
		m_copyNamespaces = copyNamespaces;
	}

	public <N, A> void accept(TmVisitor visitor, TypedContext<N, A> pcx)
	{
		visitor.visit(this, pcx);
	}
}
