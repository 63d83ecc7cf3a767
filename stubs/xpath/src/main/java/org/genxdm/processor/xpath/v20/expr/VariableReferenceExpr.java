// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import javax.xml.namespace.QName;
import org.genxdm.processor.xpath.v20.widget.AbstractGxPullExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * $name: the value the dynamic context binds to it when evaluated.
 */
public final class VariableReferenceExpr extends AbstractGxPullExpr {
    private final QName m_name;

    VariableReferenceExpr(final QName name) {
        m_name = name;
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final ItemIterable<N, A> value = env.resolveVariable(m_name);
        if (value == null) {
            throw new ConcreteErrException("no value is bound to the variable $" + m_name, Err.XPDY0002);
        }
        return value;
    }
}
