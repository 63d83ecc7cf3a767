// Stand-in for org.genxdm.xslt.v20.model.xpath: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.xpath;

import org.genxdm.processor.xpath.v20.sa.model.QmExpr;

/**
 * An XPath attribute: its text and its parsed tree.
 */
public final class TmExpression {
    private final String m_source;
    private final QmExpr m_expression;

    public TmExpression(final String source, final QmExpr expression) {
        m_source = source;
        m_expression = expression;
    }

    public String getSource() {
        return m_source;
    }

    public QmExpr getExpression() {
        return m_expression;
    }

    @Override
    public String toString() {
        return m_source;
    }
}
