/*
 * Item test that applies an inner node test first and, only when it passes, evaluates a predicate
 * expression with the node as focus. The focus is an `ItemPatternFocus` that also receives the
 * inner test. `PredicateSupport.predicateTruthValue` then turns the predicate's result sequence
 * into a boolean, using the operator resolver.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.expr.PredicateSupport;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.ItemTest;

final class NodeTestWithPredicate implements ItemTest
{
    private final ItemTest m_nodeTest;
    private final Expr m_predicate;
    private final OperatorResolver m_fnopBridge;

    public NodeTestWithPredicate(final ItemTest nodeTest, final Expr predicate, final OperatorResolver fnopBridge)
    {
        // All three collaborators are required, and null for any of them fails construction.
        m_nodeTest = PreCondition.assertArgumentNotNull(nodeTest);
        m_predicate = PreCondition.assertArgumentNotNull(predicate);
        m_fnopBridge = PreCondition.assertArgumentNotNull(fnopBridge);
    }

    public <N, A> boolean matches(final N contextItem, TypedContext<N, A> tcx, DynamicContext<N, A> m_dynEnv)
    {
        // Running the inner test first means the predicate is evaluated only for nodes that
        // already pass it.
        if (m_nodeTest.matches(contextItem, tcx, m_dynEnv))
        {
            // The context item is wrapped directly as a `NodeItem`, without being unwrapped
            // through the processing context.
            final Focus<N, A> predicateFocus = new ItemPatternFocus<N, A>(m_nodeTest, new Item.NodeItem<N, A>(contextItem), tcx, m_dynEnv);
            // The predicate is evaluated with the typed context and the dynamic context passed in,
            // against the focus just built.
            ItemIterable<N, A> items = m_predicate.evaluate(predicateFocus, m_dynEnv, tcx);
            return PredicateSupport.predicateTruthValue(items, predicateFocus, m_dynEnv, tcx, m_fnopBridge);
        }
        return false;
    }

	public <N, A> boolean matches(final N contextNode, final Model<N> model, TypedContext<N, A> tcx, DynamicContext<N, A> m_dynEnv)
	{
		// The model passed in is used only for the inner test; the predicate below is still
		// evaluated with `tcx`.
		if (m_nodeTest.matches(contextNode, model, tcx, m_dynEnv))
        {
            final Focus<N, A> predicateFocus = new ItemPatternFocus<N, A>(m_nodeTest, new Item.NodeItem<N, A>(contextNode), tcx, m_dynEnv);
            ItemIterable<N, A> items = m_predicate.evaluate(predicateFocus, m_dynEnv, tcx);
            return PredicateSupport.predicateTruthValue(items, predicateFocus, m_dynEnv, tcx, m_fnopBridge);
        }
		return false;
	}
}
