// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * processing-instruction(name?); the name is null when absent
 */
public final class QmProcessingInstructionNodeTest implements QmTestExpr {
    private final String m_name;

    public QmProcessingInstructionNodeTest(final String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
