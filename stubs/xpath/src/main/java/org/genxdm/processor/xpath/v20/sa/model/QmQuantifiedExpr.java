// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * some/every $var in binding satisfies expr: one clause; several clauses nest
 */
public final class QmQuantifiedExpr implements QmExpr {
    private final boolean m_every;
    private final QName m_varName;
    private final QmExpr m_bindingSequence;
    private final QmExpr m_satisfiesExpr;

    public QmQuantifiedExpr(final boolean every, final QName varName, final QmExpr bindingSequence, final QmExpr satisfiesExpr) {
        m_every = every;
        m_varName = varName;
        m_bindingSequence = bindingSequence;
        m_satisfiesExpr = satisfiesExpr;
    }

    public boolean isEvery() {
        return m_every;
    }

    public QName getVarName() {
        return m_varName;
    }

    public QmExpr getBindingSequence() {
        return m_bindingSequence;
    }

    public QmExpr getSatisfiesExpr() {
        return m_satisfiesExpr;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
