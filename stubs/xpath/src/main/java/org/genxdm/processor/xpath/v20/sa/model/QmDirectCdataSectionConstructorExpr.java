// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * <![CDATA[content]]>
 */
public final class QmDirectCdataSectionConstructorExpr implements QmExpr {
    private final String m_content;

    public QmDirectCdataSectionConstructorExpr(final String content) {
        m_content = content;
    }

    public String getContent() {
        return m_content;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
