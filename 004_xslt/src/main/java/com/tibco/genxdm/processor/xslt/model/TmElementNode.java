/*
 * Models an element-constructing instruction with a name and namespace given as attribute value
 * templates, a required list of attribute sets and a template body. The name can come from a
 * constructor or from setName, and the namespace only from setNamespace. addChild builds the body
 * in order, discards whitespace-only text and throws AssertionError for any node that cannot
 * appear in a template body.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmElement;

final class TmElementNode extends TmAbstractMarkupExpr implements TmElement
{
	private TmAVT m_nameAVT;

	private TmAVT m_namespaceAVT;

	private List<TmInsideTemplateBody> m_templateBody = new LinkedList<TmInsideTemplateBody>();

	private final List<QName> m_useAttributeSets;

	public TmElementNode(List<QName> useAttributeSets)
	{
		// This constructor leaves the name null until setName is called. A null attribute-set list
		// is rejected, while an empty one is allowed.
		m_useAttributeSets = PreCondition.assertArgumentNotNull(useAttributeSets, "useAttributeSets");
	}

	/*
	 * NOTE: per XSLT 2.0 specification, the name argument value may be a QName
	 * or an AVT that yields a QName.
	 */
	public TmElementNode(TmAVT name, List<QName> useAttributeSets)
	{
		m_nameAVT = name;

		m_useAttributeSets = PreCondition.assertArgumentNotNull(useAttributeSets, "useAttributeSets");
	}

	public TmAVT getName()
	{
		return m_nameAVT;
	}

	public void setName(TmAVT name)
	{
		m_nameAVT = name;
	}

	/*
	 * NOTE: per XSLT 2.0 specification, the namespace argument value may be an
	 * anyURI or an AVT that yields an anyURI.
	 */
	public TmAVT getNamespace()
	{
		return m_namespaceAVT;
	}

	public void setNamespace(TmAVT namespace)
	{
		m_namespaceAVT = namespace;
	}

	public boolean hasUseAttributeSets()
	{
		// True when at least one attribute-set name was given, so an empty list gives false.
		if (m_useAttributeSets.size() > 0)
		{
			return true;
		}
		return false;
	}

	public List<QName> getUseAttributeSets()
	{
		return m_useAttributeSets;
	}

	public List<TmInsideTemplateBody> getTemplateBody()
	{
		return m_templateBody;
	}

	public void addChild(TmNode child)
	{
		// Text is checked before the general body branch because it also fits
		// TmInsideTemplateBody. This order makes whitespace-only text get dropped before it could
		// be kept.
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
			throw new AssertionError(child);
		}
	}

	public <N, A> void accept(TmVisitor visitor, TypedContext<N, A> pcx)
	{
		visitor.visit(this, pcx);
	}
}
