/*
 * Models an xsl:variable: a name, an optional select expression, an optional declared sequence
 * type and a body of child instructions. addChild fills the body with template-body items and
 * non-whitespace text, and accept dispatches to a visitor.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.variparam.TmVariable;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmVariableImpl extends TmAbstractMarkupExpr implements TmVariable {
	public TmVariableImpl() {
	}

	private QName m_name;
	private TmExpression m_select;
	/**
	 * Returned live by getTemplateBody, so edits made through the getter change the variable's
	 * content.
	 */
	private List<TmInsideTemplateBody> m_content = new LinkedList<>();
	private SequenceType m_type;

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
		m_type = type;
	}

	@Override
	public void addChild(TmNode node) {
		if (node instanceof TmCharacters) {
			TmCharacters chars = (TmCharacters) node;
			String strval = chars.getStringValue();
			if (!WhiteSpaceRecognizer.isWhiteSpace(strval)) {
				m_content.add(chars);
				node.setParent(this);
			}
		} else if (node instanceof TmInsideTemplateBody) {
			m_content.add((TmInsideTemplateBody) node);
			node.setParent(this);
		} else {
			// Unlike TmWhenNode and TmValueOfNode, a wrong child type here raises
			// UnsupportedOperationException rather than AssertionError, so a caller that catches
			// one will not see the other.
			throw new UnsupportedOperationException();
		}
	}

	public <N, A> void accept(final TmVisitor visitor, final TypedContext<N, A> env) {
		visitor.visit(this, env);
	}

	/**
	 * Renders as a variable reference. For example, name x gives "$x", and an unset name gives
	 * "$null".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("$").append(m_name);
		return sb.toString();
	}
}
