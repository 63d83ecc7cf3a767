// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * An operator written as a call on its name (see QmCompareOperator.opName)
 */
public final class QmOperatorCallExpr implements QmExpr {
    private final QName m_name;
    private final List<QmExpr> m_args;

    public QmOperatorCallExpr(final QName name, final List<QmExpr> args) {
        m_name = name;
        m_args = args;
    }

    public QName getName() {
        return m_name;
    }

    public List<QmExpr> getArgs() {
        return m_args;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
