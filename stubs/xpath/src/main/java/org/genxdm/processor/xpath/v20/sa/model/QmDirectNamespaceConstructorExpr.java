// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * xmlns:prefix="uri" in a direct element constructor
 */
public final class QmDirectNamespaceConstructorExpr implements QmExpr {
    private final String m_prefix;
    private final String m_namespaceURI;

    public QmDirectNamespaceConstructorExpr(final String prefix, final String namespaceURI) {
        m_prefix = prefix;
        m_namespaceURI = namespaceURI;
    }

    public String getPrefix() {
        return m_prefix;
    }

    public String getNamespaceURI() {
        return m_namespaceURI;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
