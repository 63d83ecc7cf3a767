// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * let $var := value return expr
 */
public final class QmLetExpr implements QmExpr {
    private final QName m_varName;
    private final QmExpr m_value;
    private final QmExpr m_returnExpr;

    public QmLetExpr(final QName varName, final QmExpr value, final QmExpr returnExpr) {
        m_varName = varName;
        m_value = value;
        m_returnExpr = returnExpr;
    }

    public QName getVarName() {
        return m_varName;
    }

    public QmExpr getValue() {
        return m_value;
    }

    public QmExpr getReturnExpr() {
        return m_returnExpr;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
