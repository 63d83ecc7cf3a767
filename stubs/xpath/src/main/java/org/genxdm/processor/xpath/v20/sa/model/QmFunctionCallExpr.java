// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * name(args); the name is resolved against the default function namespace
 */
public final class QmFunctionCallExpr implements QmExpr {
    private final QName m_name;
    private final List<QmExpr> m_args;

    public QmFunctionCallExpr(final QName name, final List<QmExpr> args) {
        m_name = name;
        m_args = args;
    }

    public QName getName() {
        return m_name;
    }

    public List<QmExpr> getArgs() {
        return m_args;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
