// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * &#n; in a direct constructor
 */
public final class QmCharacterReferenceExpr implements QmExpr {
    private final int m_codePoint;

    public QmCharacterReferenceExpr(final int codePoint) {
        m_codePoint = codePoint;
    }

    public int getCodePoint() {
        return m_codePoint;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
