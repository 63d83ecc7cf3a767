// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * for $var [at $pos] in binding return expr: one clause; several clauses nest
 */
public final class QmFLWORExpr implements QmExpr {
    private final QName m_varName;
    private final QName m_positionName;
    private final QmExpr m_bindingSequence;
    private final QmExpr m_returnExpr;

    public QmFLWORExpr(final QName varName, final QName positionName, final QmExpr bindingSequence, final QmExpr returnExpr) {
        m_varName = varName;
        m_positionName = positionName;
        m_bindingSequence = bindingSequence;
        m_returnExpr = returnExpr;
    }

    public QName getVarName() {
        return m_varName;
    }

    public QName getPositionName() {
        return m_positionName;
    }

    public QmExpr getBindingSequence() {
        return m_bindingSequence;
    }

    public QmExpr getReturnExpr() {
        return m_returnExpr;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
