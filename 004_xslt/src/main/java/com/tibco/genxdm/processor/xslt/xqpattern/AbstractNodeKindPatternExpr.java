/*
 * Pattern base whose match depends only on the context item: a non-node item never matches, and a
 * node is passed to the item test held by the superclass. Subclasses choose the test through the
 * constructor.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.ItemTest;

abstract class AbstractNodeKindPatternExpr
        extends AbstractXPathPatternExpr
{
    public AbstractNodeKindPatternExpr(ItemTest nodeTest)
    {
        super(nodeTest);
    }

    /**
     * Takes the model from the typed context. The method is final, so subclasses cannot change
     * this path.
     */
    @Override
    public final <N, A> boolean matches(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx)
    {
        Item<N,A> item = focus.getContextItem();
        if (item.isNode())
        {
            N node = item.node();
            Model<N> model = tcx.getModel();
            return getFocusTest().matches(node, model, tcx, env);
        }
        else
        {
            return false;
        }
    }

    /**
     * Makes the same node check, but tests against the caller-supplied model rather than the one
     * in the typed context.
     */
    @Override
    public <N, A> boolean matches(Focus<N, A> focusNode, Model<N> model, DynamicContext<N, A> env, TypedContext<N, A> tcx) throws ExprException
    {
        final Item<N,A> item = focusNode.getContextItem();
        if (!item.isNode())
        {
            return false;
        }
        return getFocusTest().matches(item.node(), model, tcx, env);
    }
}
