// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * prefix:*, any local name in one namespace
 */
public final class QmNamespaceNodeTest implements QmTestExpr {
    private final String m_namespaceURI;

    public QmNamespaceNodeTest(final String namespaceURI) {
        m_namespaceURI = namespaceURI;
    }

    public String getNamespaceURI() {
        return m_namespaceURI;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
