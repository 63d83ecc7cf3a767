// Stand-in for org.genxdm.xslt.v20.model.common: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.common;

import org.genxdm.processor.xpath.v20.sa.model.QmExpr;

/**
 * One part of an attribute value template: literal text or an expression.
 */
public final class TmAVTPart {
    private final String m_string;
    private final QmExpr m_expression;

    public TmAVTPart(final String text) {
        m_string = text;
        m_expression = null;
    }

    public TmAVTPart(final QmExpr expression) {
        m_string = null;
        m_expression = expression;
    }

    public boolean isString() {
        return m_expression == null;
    }

    public boolean isExpression() {
        return m_expression != null;
    }

    public String stringValue() {
        return m_string;
    }

    public QmExpr expressionValue() {
        return m_expression;
    }
}
