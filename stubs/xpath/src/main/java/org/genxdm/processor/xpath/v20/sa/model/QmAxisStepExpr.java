// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * axis::test without predicates
 */
public final class QmAxisStepExpr implements QmExpr {
    private final Axis m_axis;
    private final QmTestExpr m_nodeTest;

    public QmAxisStepExpr(final Axis axis, final QmTestExpr nodeTest) {
        m_axis = axis;
        m_nodeTest = nodeTest;
    }

    public Axis getAxis() {
        return m_axis;
    }

    public QmTestExpr getNodeTest() {
        return m_nodeTest;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
