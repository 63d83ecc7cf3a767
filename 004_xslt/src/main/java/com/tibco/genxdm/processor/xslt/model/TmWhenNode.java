/*
 * Models an xsl:when branch as a test expression plus a body of child instructions collected by
 * addChild. addChild keeps template-body items and non-whitespace text and throws AssertionError
 * for anything else.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.conditional.TmWhen;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmWhenNode extends TmAbstractMarkupNode implements TmWhen {
	/**
	 * Constructor.
	 */
	public TmWhenNode(final TmNode parent) {
	}

	/**
	 * Constructor.
	 */
	public TmWhenNode() {
	}

	/**
	 * Set after construction, since neither constructor assigns it.
	 */
	private TmExpression m_test;
	private List<TmInsideTemplateBody> m_content = new LinkedList<>();

	public TmExpression getTest() {
		return this.m_test;
	}

	public void setTest(final TmExpression test) {
		this.m_test = test;
	}

	/**
	 * Live list, so callers see the stored body and can change it.
	 */
	public List<TmInsideTemplateBody> getTemplateBody() {
		return m_content;
	}

	@Override
	public void addChild(final TmNode node) {
		if (node instanceof TmCharacters) {
			TmCharacters chars = (TmCharacters) node;
			String strval = chars.getStringValue();
			// Whitespace-only text between child instructions is discarded here, so it never
			// reaches the body.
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
