// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import javax.xml.namespace.QName;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * A call of a function the static context had no implementation of (a stylesheet function): the
 * dynamic context gives the implementation when the call is evaluated (XPST0017 when it has none).
 */
public final class DynamicFunctionCallExpr extends DelegatingExpr {
    private final QName m_name;
    private final Expr[] m_args;

    DynamicFunctionCallExpr(final QName name, final Expr[] args) {
        m_name = name;
        m_args = args;
    }

    @Override
    protected <N, A> Expr select(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final Expr impl = env.resolveFunctionImpl(m_name, m_args);
        if (impl == null) {
            throw new XPST0017(m_name, m_args.length);
        }
        return impl;
    }
}
