/*
 * Item test that delegates to the model's matches check, passing the stored node kind, null in the
 * namespace position and the stored local name. The three-argument form first converts the item to
 * a node through the processing context and returns false for non-nodes.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.match.ItemTest;

final class ItemTestLocalNameNodeKind implements ItemTest
{
    private final String m_localName;
    private final NodeKind m_nodeKind;

    public ItemTestLocalNameNodeKind(String localName, NodeKind nodeKind)
    {
        m_localName = localName;
        m_nodeKind = nodeKind;
    }

    @Override
    public <N,A> boolean matches(N item, TypedContext<N,A> tcx, DynamicContext<N, A> env)
    {
        if (tcx.getProcessingContext().isNode(item))
        {
            final N node = tcx.getProcessingContext().node(item);
            Model<N> model = tcx.getModel();
            return matches(node, model, tcx, env);
        }
        else
        {
            return false;
        }
    }

    @Override
    public <N,A> boolean matches(N node, Model<N> model, TypedContext<N, A> tcx, DynamicContext<N, A> env)
    {
        // The namespace argument is always null here; only the kind and the local name come from
        // this test.
        return model.matches(node, m_nodeKind, null, m_localName);
    }
}
