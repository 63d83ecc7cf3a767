// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * processing-instruction target { content }
 */
public final class QmCompPIConstructor implements QmExpr {
    private final QmExpr m_target;
    private final QmExpr m_content;

    public QmCompPIConstructor(final QmExpr target, final QmExpr content) {
        m_target = target;
        m_content = content;
    }

    public QmExpr getTarget() {
        return m_target;
    }

    public QmExpr getContent() {
        return m_content;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
