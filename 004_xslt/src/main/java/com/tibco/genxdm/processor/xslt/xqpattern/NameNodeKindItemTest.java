/*
 * Item test that matches a node by kind, namespace URI and local name, leaving the whole
 * comparison to the model's `matches` method. The item overload checks through the processing
 * context that the item is a node, unwraps it, and calls the node overload with the typed
 * context's model.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.match.ItemTest;

final class NameNodeKindItemTest implements ItemTest
{
    private final String m_namespaceURI;
    private final String m_localName;
    private final NodeKind m_nodeKind;

    public NameNodeKindItemTest(final String namespaceURI, final String localName, final NodeKind nodeKind)
    {
        // Only the kind is null-checked; the namespace URI and local name go unchanged to
        // `Model.matches`.
        m_namespaceURI = namespaceURI;
        m_localName = localName;
        m_nodeKind = PreCondition.assertArgumentNotNull(nodeKind, "nodeKind");
    }

    public <N, A> boolean matches(final N contextItem, TypedContext<N, A> tcx, DynamicContext<N, A> m_dynEnv)
    {
        if (!tcx.getProcessingContext().isNode(contextItem)) { return false; }
        final N contextNode = tcx.getProcessingContext().node(contextItem);
        final Model<N> model = tcx.getModel();
        return matches(contextNode, model, tcx, m_dynEnv);
    }

    public <N, A> boolean matches(final N contextNode, final Model<N> model, TypedContext<N, A> tcx,
        DynamicContext<N, A> m_dynEnv)
    {
        // The result depends entirely on how the model compares kind, namespace and local name.
        return model.matches(contextNode, m_nodeKind, m_namespaceURI, m_localName);
    }
}
