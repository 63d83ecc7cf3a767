/*
 * Item test accepting element, text, processing-instruction and comment nodes and rejecting
 * attribute, namespace and document nodes. The three-argument form first checks through the
 * processing context that the item is a node. It then uses the four-argument form with the model
 * from the typed context.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.match.ItemTest;

final class ItemTestAnyNodeKind implements ItemTest
{
    @Override
    public <N,A> boolean matches(N item, TypedContext<N,A> tcx, DynamicContext<N, A> env)
    {
        if (tcx.getProcessingContext().isNode(item))
        {
            final N node = tcx.getProcessingContext().node(item);
            return matches(node, tcx.getModel(), tcx, env);
        }
        else
        {
            return false;
        }
    }

    @Override
    public <N,A> boolean matches(N node, Model<N> model, TypedContext<N, A> tcx, DynamicContext<N, A> env)
    {
        switch (model.getNodeKind(node))
        {
        case ATTRIBUTE:
        case NAMESPACE:
        case DOCUMENT:
        {
            return false;
        }

        case ELEMENT:
        case TEXT:
        case PROCESSING_INSTRUCTION:
        case COMMENT:
        {
            return true;
        }

        // Any other node kind raises AssertionError carrying that kind.
        default:
        {
            throw new AssertionError(model.getNodeKind(node));
        }
        }
    }
}
