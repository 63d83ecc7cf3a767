// Stand-in for org.genxdm.xpath.v20.expressions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.expressions;

/**
 * A compiled expression with the analysis of its result.
 */
public final class ExprResult {
    private final Expr m_expr;
    private final SequenceInfo m_info;

    public ExprResult(final Expr expr, final SequenceInfo info) {
        m_expr = expr;
        m_info = info;
    }

    public Expr getExpr() {
        return m_expr;
    }

    public SequenceInfo getInfo() {
        return m_info;
    }
}
