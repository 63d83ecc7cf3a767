// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * expr cast as type? (optional: the ? allows the empty sequence)
 */
public final class QmCastExpr implements QmExpr {
    private final QmExpr m_expression;
    private final QName m_typeName;
    private final boolean m_optional;

    public QmCastExpr(final QmExpr expression, final QName typeName, final boolean optional) {
        m_expression = expression;
        m_typeName = typeName;
        m_optional = optional;
    }

    public QmExpr getExpression() {
        return m_expression;
    }

    public QName getTypeName() {
        return m_typeName;
    }

    public boolean isOptional() {
        return m_optional;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
