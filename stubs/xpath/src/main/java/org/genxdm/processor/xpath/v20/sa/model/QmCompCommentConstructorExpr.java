// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * comment { content }
 */
public final class QmCompCommentConstructorExpr implements QmExpr {
    private final QmExpr m_content;

    public QmCompCommentConstructorExpr(final QmExpr content) {
        m_content = content;
    }

    public QmExpr getContent() {
        return m_content;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
