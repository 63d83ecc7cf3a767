// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * <name attributes>content</name>
 */
public final class QmDirectElementConstructorExpr implements QmExpr {
    private final QName m_name;
    private final List<QmExpr> m_attributes;
    private final List<QmExpr> m_content;

    public QmDirectElementConstructorExpr(final QName name, final List<QmExpr> attributes, final List<QmExpr> content) {
        m_name = name;
        m_attributes = attributes;
        m_content = content;
    }

    public QName getName() {
        return m_name;
    }

    public List<QmExpr> getAttributes() {
        return m_attributes;
    }

    public List<QmExpr> getContent() {
        return m_content;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
