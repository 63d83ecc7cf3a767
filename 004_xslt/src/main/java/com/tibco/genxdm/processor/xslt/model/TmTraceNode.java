/*
 * Models an xsl:trace instruction as a list of child instructions built up by addChild while the
 * stylesheet tree is assembled. Text children count only when they hold non-whitespace characters,
 * and any other node that is not a template-body item is rejected. Visitors reach the node through
 * accept, and toString prints the body between trace tags.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.debug.TmTrace;

/**
 * Implementation class for &lt;xsl:trace/&gt; - contains the list of instructions contained in the body of the
 * element.
 */
final class TmTraceNode extends TmAbstractMarkupExpr implements TmTrace {
	/**
	 * Default constructor.
	 */
	public TmTraceNode() {
	}

	/**
	 * Kept in arrival order. The getter hands out this live list, so changes made by callers show
	 * up here.
	 */
	private List<TmInsideTemplateBody> m_templateBody = new LinkedList<>();

	public List<TmInsideTemplateBody> getTemplateBody() {
		return m_templateBody;
	}

	@Override
	public void addChild(final TmNode node) {
		if (node instanceof TmCharacters) {
			TmCharacters chars = (TmCharacters) node;
			String strval = chars.getStringValue();
			// Whitespace-only text is dropped from the body.
			if (!WhiteSpaceRecognizer.isWhiteSpace(strval)) {
				m_templateBody.add(chars);
				node.setParent(this);
			}
		} else if (node instanceof TmInsideTemplateBody) {
			m_templateBody.add((TmInsideTemplateBody) node);
			node.setParent(this);
		} else {
			// Only template-body items can sit inside the element, so any other node type means
			// the tree was built wrongly.
			throw new AssertionError(node);
		}
	}

	public <N, A> void accept(final TmVisitor visitor, final TypedContext<N, A> env) {
		visitor.visit(this, env);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<xsl:trace>");
		for (TmInsideTemplateBody insider : m_templateBody) {
			sb.append(insider);
		}
		sb.append("</xsl:trace>");
		return sb.toString();
	}
}
