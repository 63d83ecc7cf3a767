// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * if (test) then a else b: a when the effective boolean value of test is true, else b.
 */
public final class IfExpr extends DelegatingExpr {
    private final Expr m_test;
    private final Expr m_then;
    private final Expr m_else;

    IfExpr(final Expr test, final Expr thenExpr, final Expr elseExpr) {
        m_test = test;
        m_then = thenExpr;
        m_else = elseExpr;
    }

    @Override
    protected <N, A> Expr select(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return m_test.booleanFunction(focus, env, tcx) ? m_then : m_else;
    }
}
