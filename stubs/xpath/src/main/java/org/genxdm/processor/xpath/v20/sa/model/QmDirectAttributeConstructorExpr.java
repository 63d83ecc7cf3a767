// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * name="value" in a direct element constructor
 */
public final class QmDirectAttributeConstructorExpr implements QmExpr {
    private final QName m_name;
    private final List<QmExpr> m_value;

    public QmDirectAttributeConstructorExpr(final QName name, final List<QmExpr> value) {
        m_name = name;
        m_value = value;
    }

    public QName getName() {
        return m_name;
    }

    public List<QmExpr> getValue() {
        return m_value;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
