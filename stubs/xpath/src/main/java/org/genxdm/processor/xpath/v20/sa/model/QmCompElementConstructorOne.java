// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * element name { content }
 */
public final class QmCompElementConstructorOne implements QmExpr {
    private final QName m_name;
    private final QmExpr m_content;

    public QmCompElementConstructorOne(final QName name, final QmExpr content) {
        m_name = name;
        m_content = content;
    }

    public QName getName() {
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
