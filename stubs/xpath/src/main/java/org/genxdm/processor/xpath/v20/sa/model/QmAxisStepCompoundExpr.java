// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import java.util.List;
import org.genxdm.typed.TypedContext;

/**
 * axis::test[p1][p2]...: the step form the parser produces
 */
public final class QmAxisStepCompoundExpr implements QmExpr {
    private final Axis m_axis;
    private final QmTestExpr m_nodeTest;
    private final List<QmExpr> m_predicateList;

    public QmAxisStepCompoundExpr(final Axis axis, final QmTestExpr nodeTest, final List<QmExpr> predicateList) {
        m_axis = axis;
        m_nodeTest = nodeTest;
        m_predicateList = predicateList;
    }

    public Axis getAxis() {
        return m_axis;
    }

    public QmTestExpr getNodeTest() {
        return m_nodeTest;
    }

    public List<QmExpr> getPredicateList() {
        return m_predicateList;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
