/*
 * Matches an item when a compiled XPath predicate, evaluated with that item as context, comes out
 * true. Each matches overload wraps the candidate in a pattern focus built on one shared any-node
 * item test and evaluates the predicate there. The result is then turned into a boolean by
 * PredicateSupport.predicateTruthValue using the stored operator resolver. The model-less overload
 * accepts any context item through ItemPatternFocus, while the model overload works only on nodes
 * through NodePatternFocus.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.expr.PredicateSupport;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.ItemTest;
import org.genxdm.xpath.v20.match.PatternExpr;

final class PredicatePatternExpr implements PatternExpr
{
    public PredicatePatternExpr(final Expr predicate, final OperatorResolver fnopBridge)
    {
        this.m_predicate = PreCondition.assertArgumentNotNull(predicate);
        this.m_fnopBridge = PreCondition.assertArgumentNotNull(fnopBridge);
    }

    public ItemTest getFocusTest()
    {
        return m_test;
    }

    public <N, A> boolean matches(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        final Focus<N, A> predicateFocus = new ItemPatternFocus<N, A>(m_test, focus.getContextItem(), tcx, env);
        final ItemIterable<N, A> items = m_predicate.evaluate(predicateFocus, env, tcx);
        return PredicateSupport.predicateTruthValue(items, predicateFocus, env, tcx, m_fnopBridge);
    }

    public <N, A> boolean matches(final Focus<N, A> focus, final Model<N> model, final DynamicContext<N, A> dynEnv, final TypedContext<N, A> tcx) throws ExprException
    {
        // Non-node items never match in this overload, because NodePatternFocus is built from a
        // node.
        if (!focus.getContextItem().isNode())
        {
            return false;
        }
        final Focus<N, A> predicateFocus = new NodePatternFocus<N, A>(m_test, focus.getContextItem().node(), tcx, dynEnv);
        final ItemIterable<N, A> items = m_predicate.evaluate(predicateFocus, dynEnv, tcx);
        return PredicateSupport.predicateTruthValue(items, predicateFocus, dynEnv, tcx, m_fnopBridge);
    }

    public double getPriority()
    {
        // Every predicate pattern has the fixed priority 0.5, whatever its expression.
        return 0.5;
    }

    private final Expr m_predicate;

    /**
     * Created once per instance and shared by both overloads and getFocusTest, so callers see the
     * same test object the focus uses.
     */
    private final ItemTestAnyNodeKind m_test = new ItemTestAnyNodeKind();

    private final OperatorResolver m_fnopBridge;
}
