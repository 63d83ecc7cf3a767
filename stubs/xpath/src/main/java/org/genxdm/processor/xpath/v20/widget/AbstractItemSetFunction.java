// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import javax.xml.namespace.QName;
import org.genxdm.xpath.v20.expressions.Expr;

/**
 * A function returning any sequence through evaluate. Implementations take their name and argument expressions and check their own arity
 * (XPST0017) when evaluated.
 */
public abstract class AbstractItemSetFunction extends AbstractGxPullExpr {
    protected final QName m_name;
    protected final Expr[] m_args;

    protected AbstractItemSetFunction(final QName name, final Expr[] args) {
        m_name = name;
        m_args = args;
    }
}
