// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import javax.xml.namespace.QName;
import org.genxdm.processor.xpath.v20.widget.AbstractBooleanTypeFunction;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * some/every $var in binding satisfies test: whether the test holds for some (every) item.
 */
public final class QuantifiedExpr extends AbstractBooleanTypeFunction {
    private final boolean m_every;
    private final QName m_var;

    QuantifiedExpr(final boolean every, final QName var, final Expr binding, final Expr test) {
        super(null, new Expr[]{binding, test});
        m_every = every;
        m_var = var;
    }

    @Override
    public <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        for (final DynamicContext<N, A> inner : FLWORExpr.bind(m_var, null, m_args[0], focus, env, tcx)) {
            if (m_args[1].booleanFunction(focus, inner, tcx) != m_every) {
                return !m_every;
            }
        }
        return m_every;
    }
}
