// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * for $a in A, $b in B return expr
 */
public final class QmFLWORCompoundExpr implements QmExpr {
    private final List<QName> m_varNames;
    private final List<QmExpr> m_bindingSequences;
    private final QmExpr m_returnExpr;

    public QmFLWORCompoundExpr(final List<QName> varNames, final List<QmExpr> bindingSequences, final QmExpr returnExpr) {
        m_varNames = varNames;
        m_bindingSequences = bindingSequences;
        m_returnExpr = returnExpr;
    }

    public List<QName> getVarNames() {
        return m_varNames;
    }

    public List<QmExpr> getBindingSequences() {
        return m_bindingSequences;
    }

    public QmExpr getReturnExpr() {
        return m_returnExpr;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
