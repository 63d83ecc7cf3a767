package com.tibco.genxdm.processor.xslt.xqpattern;

import javax.xml.namespace.QName;

import org.genxdm.Model;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.ItemTest;
import org.genxdm.xpath.v20.match.PatternExpr;

/**
 * Pattern of the form key(name, value). A node matches when it appears in the result of the key
 * lookup for the atomized value, taken within the node's own tree.
 */
final class KeyPatternExpr implements PatternExpr
{
    private final QName m_keyName;
    private final Expr m_keyValueExpr;

    public KeyPatternExpr(final QName keyName, final Expr keyValueExpr)
    {
        m_keyName = PreCondition.assertArgumentNotNull(keyName, "keyName");
        m_keyValueExpr = PreCondition.assertArgumentNotNull(keyValueExpr, "keyValueExpr");
    }

    /**
     * Items that are not nodes never match.
     */
    public <N, A> boolean matches(final Focus<N, A> focus, final DynamicContext<N, A> env,
                                  final TypedContext<N, A> tcx)
        throws ExprException
    {
        Item<N, A> item = focus.getContextItem();
        if ( item.isNode() )
        {
            N contextNode = item.node();
            
            boolean result = false;
            // For node M to match pattern XP, all of the following must be true:
            // 1 The Key function is evaluated with two arguments:
            //     a A string which is obtained by atomizing the node-set that is the value of expression VE.
            //     b The root node of the tree (or trees) containing M. (For input that does not use a source document tree, such as match patterns in templates in the stylesheet, the results are undefined.)
            // The node M is present in the result of the Key function.
            TypedModel<N, A> model = tcx.getModel();
            // The lookup is scoped to the root of the context node's tree, so a node can only
            // match key entries indexed in that same tree.
            N root = model.getRoot(contextNode);
            // The value expression is evaluated with the same focus, so it may depend on the
            // candidate node. Each call repeats the lookup; nothing is cached.
            Iterable<N> nodes = env.keyFunction(m_keyName, m_keyValueExpr.atomSet(focus, env, tcx), root, tcx);
            for (N node : nodes)
            {
                // Membership is decided by node identity, not value equality. The loop stops at
                // the first hit.
                if ( GxSupport.isSameNode( contextNode, node, model ))
                {
                    result = true;
                    break;
                }
            }
    
            return result;
        }
        else
        return false;
    }

    /**
     * Unlike the overload above, this one uses the model passed in, not the typed context's model.
     */
    public <N, A> boolean matches(final Focus<N, A> focus, Model<N> model, final DynamicContext<N, A> env,
                                  final TypedContext<N, A> tcx)
        throws ExprException
    {
        if ( !focus.getContextItem().isNode() ) return false;
        N contextNode = focus.getContextItem().node();
        boolean result = false;
        // For node M to match pattern XP, all of the following must be true:
        // 1 The Key function is evaluated with two arguments:
        //     a A string which is obtained by atomizing the node-set that is the value of expression VE.
        //     b The root node of the tree (or trees) containing M. (For input that does not use a source document tree, such as match patterns in templates in the stylesheet, the results are undefined.)
        // The node M is present in the result of the Key function.
        N root = model.getRoot(contextNode);
        Iterable<N> nodes = env.keyFunction(m_keyName, m_keyValueExpr.atomSet(focus, env, tcx), root, tcx);
        for (N node : nodes)
        {
            if ( GxSupport.isSameNode(contextNode, node, model) )
            {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Supplies no focus test; callers receive null.
     */
    public ItemTest getFocusTest()
    {
        return null;
    }

    /**
     * 0.5 is the XSLT default priority for a key() pattern.
     */
    public double getPriority()
    {
        return 0.5;
    }
}
