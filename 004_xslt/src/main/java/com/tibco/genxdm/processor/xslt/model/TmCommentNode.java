/*
 * Models a comment-creating instruction whose content comes from a select expression or from a
 * template body that addChild builds. Non-whitespace text and template-body nodes are appended in
 * order and parented here. Whitespace-only text is discarded, and any other node type raises
 * TmException.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmException;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmComment;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmCommentNode extends TmAbstractMarkupExpr implements TmComment
{
	private TmExpression m_select;

	private List<TmInsideTemplateBody> m_templateBody = new LinkedList<TmInsideTemplateBody>();

	public TmCommentNode()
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

	public List<TmInsideTemplateBody> getTemplateBody()
	{
		return m_templateBody;
	}

	public void addChild(TmNode child) throws TmException
	{
		// Checked before the general branch because text nodes also fit TmInsideTemplateBody. A
		// whitespace-only run, such as a newline and tab between instructions, is dropped with no
		// parent set.
		if (child instanceof TmCharacters)
		{
			final TmCharacters chars = (TmCharacters) child;
			final String strval = chars.getStringValue();
			if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
			{
				m_templateBody.add(chars);
				child.setParent(this);
			}
		}
		else if (child instanceof TmInsideTemplateBody)
		{
			m_templateBody.add((TmInsideTemplateBody) child);
			child.setParent(this);
		}
		else
		{
			throw new TmException();
		}
	}

	public <N, A> void accept(TmVisitor visitor, TypedContext<N, A> pcx)
	{
		visitor.visit(this, pcx);
	}
}
