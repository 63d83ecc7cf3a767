// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import javax.xml.namespace.QName;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * A function returning xs:boolean through booleanFunction. Implementations take their name and argument expressions and check their own arity
 * (XPST0017) when evaluated.
 */
public abstract class AbstractBooleanTypeFunction extends AbstractAtomExpr {
    protected final QName m_name;
    protected final Expr[] m_args;

    protected AbstractBooleanTypeFunction(final QName name, final Expr[] args) {
        m_name = name;
        m_args = args;
    }

    @Override
    public abstract <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx);

    @Override
    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return tcx.getAtomBridge().createBoolean(booleanFunction(focus, env, tcx));
    }

    @Override
    public <N, A> Boolean booleanValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return booleanFunction(focus, env, tcx);
    }
}
