// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import java.util.List;
import org.genxdm.typed.TypedContext;

/**
 * primary[p1][p2]...
 */
public final class QmFilterCompoundExpr implements QmExpr {
    private final QmExpr m_primaryExpr;
    private final List<QmExpr> m_predicateList;

    public QmFilterCompoundExpr(final QmExpr primaryExpr, final List<QmExpr> predicateList) {
        m_primaryExpr = primaryExpr;
        m_predicateList = predicateList;
    }

    public QmExpr getPrimaryExpr() {
        return m_primaryExpr;
    }

    public List<QmExpr> getPredicateList() {
        return m_predicateList;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
