/*
 * Models a call-template instruction: the name of the target template plus an ordered list of
 * with-param children that addChild collects. Whitespace-only text between children is ignored,
 * and any other text or node type is rejected with TmException.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmException;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.rules.TmCallTemplate;
import org.genxdm.xslt.v20.model.variparam.TmWithParam;

final class TmCallTemplateNode extends TmAbstractMarkupExpr implements TmCallTemplate
{
	private QName m_name;

	private final List<TmWithParam> m_parms = new LinkedList<TmWithParam>();

	public TmCallTemplateNode()
	{
	}

	public QName getName()
	{
		return m_name;
	}

	public void setName(QName name)
	{
		m_name = name;
	}

	public List<TmWithParam> getWithParamList()
	{
		return m_parms;
	}

	public void addChild(TmNode child) throws TmException
	{
		// With-param nodes are kept in arrival order and parented to this call.
		if (child instanceof TmWithParam)
		{
			m_parms.add((TmWithParam) child);
			child.setParent(this);
		}
		else if (child instanceof TmCharacters)
		{
			final TmCharacters chars = (TmCharacters) child;
			final String strval = chars.getStringValue();
			if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
			{
				// Non-whitespace text is not allowed among the parameters, so it fails here
				// instead of being skipped.
				throw new TmException();
			}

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

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();

		sb.append("<xsl:call-template");

		sb.append(" name=");
		// Only the name is printed: a call to {urn:a}t prints <xsl:call-template name={urn:a}t/>
		// no matter how many parameters it holds.
		sb.append(m_name);

		sb.append("/>");
		return sb.toString();
	}
}
