/*
 * Models an xsl:with-param passed to a called template. The name, declared type and tunnel flag
 * come from the constructor, while the select expression and body content are filled in
 * afterwards. addChild collects template-body items and non-whitespace text and throws
 * AssertionError for any other node.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.variparam.TmWithParam;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmWithParamNode extends TmAbstractMarkupNode implements TmWithParam {
	public TmWithParamNode(QName name, SequenceType type, Boolean tunnel) {
		m_name = name;
		m_type = type;
		m_tunnel = tunnel;
	}

	private QName m_name;
	/**
	 * Starts null, and only setSelect assigns it.
	 */
	private TmExpression m_select;
	private List<TmInsideTemplateBody> m_content = new LinkedList<>();
	private SequenceType m_type;
	/**
	 * Kept as a Boolean, so a null value passes through unchanged; this class applies no default.
	 */
	private Boolean m_tunnel;

	public QName getName() {
		return m_name;
	}

	public void setName(QName name) {
		m_name = name;
	}

	public TmExpression getSelect() {
		return m_select;
	}

	public void setSelect(TmExpression select) {
		m_select = select;
	}

	public List<TmInsideTemplateBody> getTemplateBody() {
		return m_content;
	}

	public SequenceType getType() {
		return m_type;
	}

	public void setType(SequenceType type) {
		this.m_type = type;
	}

	public Boolean getTunnel() {
		return m_tunnel;
	}

	public void setTunnel(Boolean tunnel) {
		m_tunnel = tunnel;
	}

	@Override
	public void addChild(TmNode node) {
		if (node instanceof TmCharacters) {
			TmCharacters chars = (TmCharacters) node;
			String strval = chars.getStringValue();
			// Whitespace-only text is dropped and never gets this node as its parent.
			if (!WhiteSpaceRecognizer.isWhiteSpace(strval)) {
				m_content.add(chars);
				node.setParent(this);
			}
		} else if (node instanceof TmInsideTemplateBody) {
			m_content.add((TmInsideTemplateBody) node);
			node.setParent(this);
		} else {
			throw new AssertionError(node);
		}
	}
}
