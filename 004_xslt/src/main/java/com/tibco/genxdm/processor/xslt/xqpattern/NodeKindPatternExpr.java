/*
 * Pattern and item test in one class that matches any node of a single kind, with priority -0.5.
 * All four `matches` overloads end in the node-and-model overload. The focus overloads take the
 * context item from the focus, the item overload checks through the processing context that the
 * item is a node, and the final check is an equality test on the kind. The superclass receives a
 * separate `NodeKindXmlNodeTest` for the same kind.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.ItemTest;
import org.genxdm.xpath.v20.match.PatternExpr;

final class NodeKindPatternExpr extends AbstractXPathPatternExpr implements PatternExpr, ItemTest
{
    private final NodeKind m_nodeKind;

    public NodeKindPatternExpr(final NodeKind nodeKind)
    {
        // `super` must run first, so a null kind is rejected by the `NodeKindXmlNodeTest`
        // constructor before the check below.
        super(new NodeKindXmlNodeTest(nodeKind));
        m_nodeKind = PreCondition.assertArgumentNotNull(nodeKind, "nodeKind");
    }

    @SuppressWarnings("unchecked")
    public <N, A> boolean matches(final Focus<N, A> focus, final DynamicContext<N, A> env, TypedContext<N, A> tcx)
    {
        // The focus item is cast to N instead of being unwrapped with `node()`. Deciding whether
        // it is a node is left to the processing context in the item overload.
        final N contextItem = (N) focus.getContextItem();

        return matches(contextItem, tcx, env);
    }

    public <N, A> boolean matches(final Focus<N, A> focus, Model<N> model, final DynamicContext<N, A> env,
    		final TypedContext<N, A> tcx)
    {
        // This overload unwraps the node directly and uses the model passed in rather than the
        // typed context's model.
        if (!focus.getContextItem().isNode()) { return false; }
        final N contextNode = focus.getContextItem().node();

        return matches(contextNode, model, tcx, env);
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
        // The kinds are compared by enum identity, so for example an ATTRIBUTE node fails a test
        // built for ELEMENT.
        if (m_nodeKind == model.getNodeKind(contextNode)) { return true; }
        return false;
    }

    public double getPriority()
    {
        return -0.5;
    }
}
