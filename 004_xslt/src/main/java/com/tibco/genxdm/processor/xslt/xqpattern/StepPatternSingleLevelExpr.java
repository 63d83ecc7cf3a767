/*
 * Matches a single pattern step with no axis navigation: the kind test must accept the context
 * item, then each predicate in turn must be true. Each predicate is evaluated under a focus whose
 * item test folds in the kind test and all earlier predicates, so later predicates see the
 * narrowed test. Both matches overloads follow this order and differ in whether the focus wraps
 * the item or its node. Priority is the kind test's unless predicates exist.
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

final class StepPatternSingleLevelExpr
    extends AbstractXPathPatternExpr
    implements PatternExpr
{
    private final PatternExpr m_kindTest;
    private final Iterable<Expr> m_predicates;
    /**
     * Computed once in the constructor by asking a fresh iterator for a first element, so an empty
     * Iterable counts as having no predicates.
     */
    private final boolean m_hasPredicates;
    private final OperatorResolver m_fnopBridge;

    @SuppressWarnings("unchecked")
    public StepPatternSingleLevelExpr(final PatternExpr kindTest, final Iterable<Expr> predicates, final OperatorResolver fnopBridge)
    {
        super(kindTest.getFocusTest());
        m_kindTest = kindTest;
        m_predicates = (Iterable<Expr>) PreCondition.assertArgumentNotNull(predicates);
        // Calling iterator() here and again on every match means predicates must be an Iterable
        // that can be walked more than once.
        m_hasPredicates = predicates.iterator().hasNext();
        m_fnopBridge = (OperatorResolver) PreCondition.assertArgumentNotNull(fnopBridge);
    }

    @Override
    public <N, A> boolean matches(final Focus<N, A> focus, final DynamicContext<N, A> dynEnv, final TypedContext<N, A> tcx) throws ExprException
    {
        // A failed kind test skips every predicate.
        if (!m_kindTest.matches(focus, dynEnv, tcx))
        {
            return false;
        }

        if (m_hasPredicates)
        {

            // Starts as the bare kind test and gains one predicate for each filter that passes.
            ItemTest nodeTest = m_kindTest.getFocusTest();

            // For kind test t and predicates p1 and p2, p1 runs under t and p2 runs under t
            // wrapped with p1.
            for (final Expr filter : m_predicates)
            {
                // The focus is rebuilt for each predicate because nodeTest changes between
                // iterations.
                final Focus<N, A> filterFocus = new ItemPatternFocus<N, A>(nodeTest, focus.getContextItem(), tcx, dynEnv);
                final ItemIterable<N, A> items = filter.evaluate(filterFocus, dynEnv, tcx);
                if (!PredicateSupport.predicateTruthValue(items, filterFocus, dynEnv, tcx, this.m_fnopBridge))
                {
                    return false;
                }

                // Later predicates see a node test that includes the earlier ones
                nodeTest = new NodeTestWithPredicate(nodeTest, filter, m_fnopBridge);
            }
        }

        return true;
    }

    @Override
    public <N, A> boolean matches(final Focus<N, A> focus, final Model<N> model, final DynamicContext<N, A> dynEnv, final TypedContext<N, A> tcx) throws ExprException
    {
        if (!m_kindTest.matches(focus, model, dynEnv, tcx))
        {
            return false;
        }

        if (m_hasPredicates)
        {
            ItemTest nodeTest = m_kindTest.getFocusTest();
            for (final Expr filter : m_predicates)
            {
                // This overload takes the context item as a node without an isNode check, so it
                // expects a node context.
                final Focus<N, A> filterFocus = new NodePatternFocus<N, A>(nodeTest, focus.getContextItem().node(), tcx, dynEnv);
                final ItemIterable<N, A> items = filter.evaluate(filterFocus, dynEnv, tcx);
                if (!PredicateSupport.predicateTruthValue(items, filterFocus, dynEnv, tcx, this.m_fnopBridge))
                {
                    return false;
                }

                // Later predicates see a node test that includes the earlier ones
                nodeTest = new NodeTestWithPredicate(nodeTest, filter, m_fnopBridge);
            }
        }

        return true;
    }

    @Override
    public double getPriority()
    {
        // Any predicate gives the fixed 0.5; with none, the kind test's priority passes through
        // unchanged.
        if (m_hasPredicates)
        {
            //TODO: What's the right formula to compute the priority when we have predicates?
            return 0.5;
        }
        return m_kindTest.getPriority();
    }
}
