// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * attribute { name-expr } { content }
 */
public final class QmCompAttributeConstructorTwo implements QmExpr {
    private final QmExpr m_name;
    private final QmExpr m_content;

    public QmCompAttributeConstructorTwo(final QmExpr name, final QmExpr content) {
        m_name = name;
        m_content = content;
    }

    public QmExpr getName() {
        return m_name;
    }

    public QmExpr getContent() {
        return m_content;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
