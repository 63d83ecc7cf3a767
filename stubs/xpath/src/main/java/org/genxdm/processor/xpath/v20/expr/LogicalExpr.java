// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import org.genxdm.processor.xpath.v20.widget.AbstractBooleanTypeFunction;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * lhs and rhs, lhs or rhs, on effective boolean values; rhs is evaluated only when needed.
 */
public final class LogicalExpr extends AbstractBooleanTypeFunction {
    private final boolean m_and;

    LogicalExpr(final boolean and, final Expr lhs, final Expr rhs) {
        super(null, new Expr[]{lhs, rhs});
        m_and = and;
    }

    @Override
    public <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return m_args[0].booleanFunction(focus, env, tcx) == m_and ? m_args[1].booleanFunction(focus, env, tcx) : !m_and;
    }
}
