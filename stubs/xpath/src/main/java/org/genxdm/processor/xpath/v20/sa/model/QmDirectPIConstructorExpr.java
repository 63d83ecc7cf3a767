// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * <?target content?>
 */
public final class QmDirectPIConstructorExpr implements QmExpr {
    private final String m_target;
    private final String m_content;

    public QmDirectPIConstructorExpr(final String target, final String content) {
        m_target = target;
        m_content = content;
    }

    public String getTarget() {
        return m_target;
    }

    public String getContent() {
        return m_content;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
