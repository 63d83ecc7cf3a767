// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * some/every $a in A, $b in B satisfies expr
 */
public final class QmQuantifiedCompoundExpr implements QmExpr {
    private final boolean m_every;
    private final List<QName> m_varNames;
    private final List<QmExpr> m_bindingSequences;
    private final QmExpr m_satisfiesExpr;

    public QmQuantifiedCompoundExpr(final boolean every, final List<QName> varNames, final List<QmExpr> bindingSequences, final QmExpr satisfiesExpr) {
        m_every = every;
        m_varNames = varNames;
        m_bindingSequences = bindingSequences;
        m_satisfiesExpr = satisfiesExpr;
    }

    public boolean isEvery() {
        return m_every;
    }

    public List<QName> getVarNames() {
        return m_varNames;
    }

    public List<QmExpr> getBindingSequences() {
        return m_bindingSequences;
    }

    public QmExpr getSatisfiesExpr() {
        return m_satisfiesExpr;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
