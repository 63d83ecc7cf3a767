/*
 * Matches processing-instruction nodes by delegating to an ItemTestProcessingInstructionNode,
 * which is built from the given name and held by the base class. Both overloads return false for
 * any non-node context item, and the model overload also passes the Model to the test.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.PatternExpr;

final class ProcessingInstructionNodePatternExpr extends AbstractXPathPatternExpr implements PatternExpr
{
    public ProcessingInstructionNodePatternExpr(final String name)
    {
        super(new ItemTestProcessingInstructionNode(name));
    }

    public <N, A> boolean matches(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
    {
        final Item<N, A> item = focus.getContextItem();
        if (item.isNode())
        {
            final N node = item.node();
            return getFocusTest().matches(node, tcx, env);
        }
        return false;
    }

    public <N, A> boolean matches(final Focus<N, A> focus, final Model<N> model, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
    {
        if (!focus.getContextItem().isNode())
        {
            return false;
        }
        final N node = focus.getContextItem().node();
        return getFocusTest().matches(node, model, tcx, env);
    }

    public double getPriority()
    {
        // The priority is -0.5 in every case, independent of the name given to the constructor.
        return -0.5;
    }
}
