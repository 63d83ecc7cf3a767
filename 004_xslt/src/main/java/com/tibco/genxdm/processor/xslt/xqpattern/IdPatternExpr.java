/*
 * Matches a node when it is the element found by one of a set of ID tokens. The tokens come from
 * evaluating the value expression in the current focus: atoms are converted to strings, nodes give
 * their string values, and every string is split on whitespace. Each token is looked up under the
 * root of the context node, and the pattern matches if any lookup returns the context node itself.
 * A non-node context item never matches.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.genxdm.Model;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.widget.XStringFnWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.ItemTest;
import org.genxdm.xpath.v20.match.PatternExpr;

final class IdPatternExpr implements PatternExpr
{
    private final Expr m_valueExpr;

    public IdPatternExpr(Expr valueExpr)
    {
        this.m_valueExpr = (Expr) PreCondition.assertArgumentNotNull(valueExpr, "valueExpr");
    }

    @Override
    public <N,A> boolean matches(Focus<N,A> focus, DynamicContext<N,A> env, TypedContext<N,A> tcx) throws ExprException
    {
        Item<N,A> item = focus.getContextItem();
        if (item.isNode())
        {
            N contextNode = item.node();
            TypedModel<N,A> model = tcx.getModel();

            // The value expression is evaluated afresh on each call; no tokens are kept between
            // matches.
            Iterable<String> ids = getIDS(focus, env, tcx);

            return matches(ids, contextNode, model);
        }
        else
        {
            return false;
        }
    }

    @Override
    public <N,A> boolean matches(Focus<N,A> focus, Model<N> model, DynamicContext<N,A> env, TypedContext<N,A> tcx) throws ExprException
    {
        Item<N,A> item = focus.getContextItem();
        if (!item.isNode()) return false;
        TypedModel<N,A> typedModel = tcx.getModel();
        Iterable<String> ids = getIDS(focus, env, tcx);
        return matches(ids, item.node(), typedModel);
    }

    /**
     * IDs are looked up under the root of the context node's own tree, and tokens naming no
     * element are skipped. With the tokens "a b", where only b names the context node, a is
     * skipped and b returns true.
     */
    private <N,A> boolean matches(Iterable<String> ids, N contextNode, final TypedModel<N,A> model)
    {
        N document = model.getRoot(contextNode);

        for (String id : ids)
        {
            N element = GxSupport.getElementByID(id, document, model);
            if (element == null) continue;
            if (GxSupport.isSameNode(element, contextNode, model)) return true;
        }

        // Reached when there are no tokens or when no token names the context node.
        return false;
    }

    @Override
    public ItemTest getFocusTest()
    {
        // Returns a new any-node-kind test on every call. It excludes attribute, namespace and
        // document nodes and leaves the ID check to matches.
        return new ItemTestAnyNodeKind();
    }

    @Override
    public double getPriority()
    {
        return 0.5;
    }

    /**
     * Builds a fresh list on each call, handling an atom sequence and a node sequence in separate
     * branches. A null result, or a sequence that is neither kind, yields an empty list, so the
     * pattern cannot match.
     */
    private <N,A> Iterable<String> getIDS(Focus<N,A> focus, DynamicContext<N,A> env, TypedContext<N,A> tcx)
    {
        final ArrayList<String> ids = new ArrayList<String>();
        ItemIterable<N,A> items = m_valueExpr.evaluate(focus, env, tcx);
        if ((items != null) && (items.isAtomIterable()))
        {
            for (final A atom : items.atomIterable())
            {
                final String tokens = XStringFnWidget.convertAtomToString(atom, env, env.getEmulation(), tcx.getAtomBridge());
                tokenize(tokens, ids);
            }
            return ids;
        }
        else if ((items != null) && items.isNodeIterable())
        {
            for (final N node : items.nodeIterable())
            {
                final Model<N> model = tcx.getModel();
                final String tokens = model.getStringValue(node);
                tokenize(tokens, ids);
            }
            return ids;
        }
        return ids;
    }

    private void tokenize(String tokens, List<String> buffer)
    {
        // Splits on XML whitespace (space, tab, newline, carriage return). For example "a\tb  c"
        // gives "a", "b" and "c". Runs of whitespace yield no empty tokens.
        final StringTokenizer st = new StringTokenizer(tokens, " \t\n\r");
        while (st.hasMoreTokens())
        {
            String token = st.nextToken();
            buffer.add(token);
        }
    }
}
