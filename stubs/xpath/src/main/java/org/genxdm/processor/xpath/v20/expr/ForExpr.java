// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import javax.xml.namespace.QName;
import org.genxdm.processor.xpath.v20.widget.AbstractGxPushExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * for $name in select return body: the body runs once per item of select with the variable
 * bound to that item; the focus does not change. A null body returns nothing.
 */
public final class ForExpr extends AbstractGxPushExpr {
    private final QName m_name;
    private final Expr m_select;
    private final Expr m_body;

    public ForExpr(final QName name, final Expr select, final Expr body) {
        m_name = name;
        m_select = select;
        m_body = body;
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) {
        if (m_body != null) {
            for (final DynamicContext<N, A> inner : FLWORExpr.bind(m_name, null, m_select, focus, env, tcx)) {
                m_body.stream(focus, inner, tcx, output, tcxOut);
            }
        }
    }
}
