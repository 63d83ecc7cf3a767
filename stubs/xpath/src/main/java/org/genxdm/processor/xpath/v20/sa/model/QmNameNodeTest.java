// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * A name test with a resolved name
 */
public final class QmNameNodeTest implements QmTestExpr {
    private final QName m_name;

    public QmNameNodeTest(final QName name) {
        m_name = name;
    }

    public QName getName() {
        return m_name;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
