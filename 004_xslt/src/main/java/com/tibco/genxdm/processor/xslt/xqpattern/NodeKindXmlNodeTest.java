/*
 * Item test that matches any node whose kind equals the configured kind; it serves as the focus
 * test of `NodeKindPatternExpr`. The item overload filters out non-nodes through the processing
 * context, unwraps the node and compares kinds using the typed context's model.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.match.ItemTest;

final class NodeKindXmlNodeTest implements ItemTest
{
    private final NodeKind m_nodeKind;

    public NodeKindXmlNodeTest(final NodeKind nodeKind)
    {
        m_nodeKind = PreCondition.assertArgumentNotNull(nodeKind, "nodeKind");
    }

    public <N, A> boolean matches(final N contextItem, TypedContext<N, A> tcx, DynamicContext<N, A> m_dynEnv)
    {
        if (!tcx.getProcessingContext().isNode(contextItem)) return false;
        final N contextNode = tcx.getProcessingContext().node(contextItem);
        final Model<N> model = tcx.getModel();
        return matches(contextNode, model, tcx, m_dynEnv);
    }

    public <N, A> boolean matches(final N contextNode, final Model<N> model, TypedContext<N, A> tcx,
        DynamicContext<N, A> m_dynEnv)
    {
        // The kinds are compared by enum identity.
        if (m_nodeKind == model.getNodeKind(contextNode)) { return true; }
        return false;
    }

    /**
     * Always reports a real test, so a caller that checks `isNoOp` still runs this one.
     */
    public boolean isNoOp()
    {
        return false;
    }
}
