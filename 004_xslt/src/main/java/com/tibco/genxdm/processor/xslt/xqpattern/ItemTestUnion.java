/*
 * Combines two item tests with a logical OR. Each overload forwards its arguments unchanged to the
 * left test and, only if that fails, to the right test.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.match.ItemTest;

final class ItemTestUnion implements ItemTest
{
    private final ItemTest m_lhs;
    private final ItemTest m_rhs;

    /**
     * Both operands are stored as given, with no null check.
     */
    public ItemTestUnion(final ItemTest lhs, ItemTest rhs)
    {
        m_lhs = lhs;
        m_rhs = rhs;
    }

    public <N, A> boolean matches(final N contextItem, TypedContext<N, A> tcx, DynamicContext<N, A> m_dynEnv)
    {
        // With `||` the right test is skipped whenever the left one matches, so any work it would
        // do is avoided.
        if (m_lhs.matches(contextItem, tcx, m_dynEnv) || m_rhs.matches(contextItem, tcx, m_dynEnv)) { return true; }
        return false;
    }

    public <N, A> boolean matches(final N contextNode, final Model<N> model, TypedContext<N, A> tcx,
        DynamicContext<N, A> m_dynEnv)
    {
        if (m_lhs.matches(contextNode, model, tcx, m_dynEnv) || m_rhs.matches(contextNode, model, tcx, m_dynEnv)) { return true; }
        return false;
    }
}
