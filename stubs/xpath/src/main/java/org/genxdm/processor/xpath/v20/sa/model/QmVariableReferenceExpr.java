// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * $name
 */
public final class QmVariableReferenceExpr implements QmExpr {
    private final QName m_varName;

    public QmVariableReferenceExpr(final QName varName) {
        m_varName = varName;
    }

    public QName getVarName() {
        return m_varName;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
