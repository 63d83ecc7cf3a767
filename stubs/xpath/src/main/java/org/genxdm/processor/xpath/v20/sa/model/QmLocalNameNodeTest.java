// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * *:local-name, any namespace
 */
public final class QmLocalNameNodeTest implements QmTestExpr {
    private final String m_localName;

    public QmLocalNameNodeTest(final String localName) {
        m_localName = localName;
    }

    public String getLocalName() {
        return m_localName;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
