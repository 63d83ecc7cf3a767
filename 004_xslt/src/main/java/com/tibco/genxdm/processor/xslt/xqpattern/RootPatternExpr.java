/*
 * Matches document nodes through a DOCUMENT node-kind test that is kept by the base class and read
 * back via getFocusTest.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.PatternExpr;

final class RootPatternExpr extends AbstractXPathPatternExpr implements PatternExpr
{
    public RootPatternExpr()
    {
        super(new NodeKindXmlNodeTest(NodeKind.DOCUMENT));
    }

    public <N, A> boolean matches(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        return getFocusTest().matches(focus.getContextItem().node(), tcx, env);
    }

    public <N, A> boolean matches(final Focus<N, A> focus, final Model<N> model, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        // Non-node items such as atomic values fail here, before the node test is consulted.
        if (!focus.getContextItem().isNode())
        {
            return false;
        }
        return getFocusTest().matches(focus.getContextItem().node(), model, tcx, env);
    }

    public double getPriority()
    {
        // The root pattern has the fixed priority 0.5, higher than the -0.5 of wildcard and
        // processing-instruction patterns.
        return 0.5;
    }
}
