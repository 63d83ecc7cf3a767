/*
 * Models an xsl:value-of instruction: a select expression, an optional separator value template, a
 * disable-output-escaping flag and a body of child instructions. addChild keeps non-whitespace
 * text and template-body items and rejects anything else, and accept hands the node to a visitor.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmValueOf;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmValueOfNode extends TmAbstractMarkupExpr implements TmValueOf {
	/**
	 * Default constructor.
	 */
	public TmValueOfNode() {
	}

	private TmExpression m_select;
	/**
	 * Null means the attribute was absent. getEffectiveDisableOutputEscaping turns that null into
	 * false.
	 */
	private Boolean m_disableOutputEscaping;
	private TmAVT m_separator;
	private List<TmInsideTemplateBody> m_templateBody = new LinkedList<>();

	public TmExpression getSelect() {
		return this.m_select;
	}

	public void setSelect(TmExpression select) {
		this.m_select = select;
	}

	public TmAVT getSeparator() {
		return m_separator;
	}

	public void setSeparator(TmAVT separator) {
		m_separator = separator;
	}

	public Boolean getDisableOutputEscaping() {
		return m_disableOutputEscaping;
	}

	public void setDisableOutputEscaping(Boolean disableOutputEscaping) {
		m_disableOutputEscaping = disableOutputEscaping;
	}

	/**
	 * True only for an explicit TRUE. Both null and FALSE give false.
	 */
	public boolean getEffectiveDisableOutputEscaping() {
		if (m_disableOutputEscaping != null && m_disableOutputEscaping.booleanValue()) {
			return true;
		}
		return false;
	}

	public List<TmInsideTemplateBody> getTemplateBody() {
		return m_templateBody;
	}

	@Override
	public void addChild(final TmNode node) {
		if (node instanceof TmCharacters) {
			TmCharacters chars = (TmCharacters) node;
			String strval = chars.getStringValue();
			// Whitespace-only text is left out and gets no parent.
			if (!WhiteSpaceRecognizer.isWhiteSpace(strval)) {
				m_templateBody.add(chars);
				node.setParent(this);
			}
		} else if (node instanceof TmInsideTemplateBody) {
			m_templateBody.add((TmInsideTemplateBody) node);
			node.setParent(this);
		} else {
			throw new AssertionError(node);
		}
	}

	public <N, A> void accept(final TmVisitor visitor, final TypedContext<N, A> env) {
		visitor.visit(this, env);
	}

	/**
	 * Prints only the select expression followed by a literal "...", so the separator, the flag
	 * and the body never appear. A null select prints as null.
	 */
	public String toString() {
		return new StringBuilder()//
				.append("<xsl:value-of select=")//
				.append(m_select)//
				.append(".../>")//
				.toString();
	}
}
