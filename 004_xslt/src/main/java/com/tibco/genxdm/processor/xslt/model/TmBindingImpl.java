/*
 * Models a top-level variable or parameter binding with a name, an optional select expression, an
 * optional sequence type, a required flag and a template body. The constructor adopts an initial
 * body and parents each of its members. After that, addChild appends children as a builder reads
 * them and drops whitespace-only text. The external flag picks param or variable in toString, and
 * accept passes the node, the typed context and the toolkit to a top-level visitor.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.TmException;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmBinding;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmBindingImpl extends TmAbstractTopLevelNode implements TmBinding
{
	private QName m_name;

	private TmExpression m_select;

	private SequenceType m_type;

	/**
	 * Declared as a Boolean rather than a boolean, so null is a possible value, and isRequired
	 * returns it unchanged.
	 */
	private Boolean m_required;

	private final List<TmInsideTemplateBody> m_templateBody;

	private boolean m_external;

	public TmBindingImpl(QName name, TmExpression select, SequenceType type, Boolean required, List<TmInsideTemplateBody> templateBody, boolean external)
	{
		m_name = name;
		m_select = select;
		m_type = type;
		m_required = required;
		// A null body becomes an empty list so later calls never see null. A non-null list is kept
		// by reference, not copied, so later changes the caller makes to it show through.
		m_templateBody = templateBody != null ? templateBody : new LinkedList<TmInsideTemplateBody>();
		for (TmInsideTemplateBody insider : m_templateBody)
		{
			insider.setParent(this);
		}
		m_external = external;
	}

	public QName getName()
	{
		return m_name;
	}

	public void setName(QName name)
	{
		m_name = name;
	}

	public TmExpression getSelect()
	{
		return m_select;
	}

	public void setSelect(TmExpression select)
	{
		m_select = select;
	}

	public SequenceType getType()
	{
		return m_type;
	}

	public void setType(SequenceType type)
	{
		m_type = type;
	}

	public List<TmInsideTemplateBody> getTemplateBody()
	{
		return m_templateBody;
	}

	public Boolean isRequired()
	{
		return m_required;
	}

	public boolean isExternal()
	{
		return m_external;
	}

	public void addChild(TmNode child)
	{
		// This test comes before the general branch because TmCharacters is itself a
		// TmInsideTemplateBody, since it goes into the same list. In the other order,
		// whitespace-only text would be kept. Dropped whitespace gets no parent link.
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

	public <N, A> void accept(TmTopLevelElementVisitor visitor, TypedContext<N, A> pcx, LanguageToolkit toolkit)
	{
		visitor.visit(this, pcx, toolkit);
	}

	public String toString()
	{
		final StringBuilder sb = new StringBuilder();

		if (m_external)
		{
			// For example, a non-external binding named {urn:a}x whose select prints as $y gives
			// <xsl:variable name={urn:a}x select='$y'/>. Neither the type nor the body is printed.
			sb.append("<xsl:param name=");
		}
		else
		{
			sb.append("<xsl:variable name=");
		}

		sb.append(m_name);

		if (m_select != null)
		{
			sb.append(" select='");
			sb.append(m_select);
			sb.append("'");
		}

		sb.append("/>");

		return sb.toString();
	}
}
