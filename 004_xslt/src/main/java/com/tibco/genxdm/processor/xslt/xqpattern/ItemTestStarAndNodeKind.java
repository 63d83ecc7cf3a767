/*
 * Item test that accepts a node only when its kind equals the configured kind, except that text,
 * document and comment nodes are rejected outright. The item overload checks through the
 * processing context that the item is a node, unwraps it, and passes it to the node overload with
 * the typed context's model.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.match.ItemTest;

final class ItemTestStarAndNodeKind implements ItemTest
{
    private final NodeKind m_nodeKind;

    public ItemTestStarAndNodeKind(final NodeKind nodeKind)
    {
        // A null kind is rejected here, so the comparison below never sees null.
        m_nodeKind = PreCondition.assertArgumentNotNull(nodeKind);
    }

    public <N, A> boolean matches(final N contextItem, TypedContext<N, A> tcx, DynamicContext<N, A> m_dynEnv)
    {
        if (!tcx.getProcessingContext().isNode(contextItem)) { return false; }
        final N contextNode = tcx.getProcessingContext().node(contextItem);
        final Model<N> model = tcx.getModel();
        return matches(contextNode, model, tcx, m_dynEnv);
    }

    public <N, A> boolean matches(final N uuid, Model<N> model, TypedContext<N, A> tcx, DynamicContext<N, A> m_dynEnv)
    {
        final NodeKind nodeKind = model.getNodeKind(uuid);
        switch (nodeKind)
        {
        // this pattern does not match these nodes.
        case TEXT:
        // These cases return false before the kind comparison, so an instance built with TEXT,
        // DOCUMENT or COMMENT matches nothing.
        case DOCUMENT:
        case COMMENT: { return false; }
        default:
        {
            // Any other kind, such as ELEMENT, matches only when it is the same enum constant.
            if (m_nodeKind == nodeKind) { return true; }
            return false;
        }
        }
    }
}
