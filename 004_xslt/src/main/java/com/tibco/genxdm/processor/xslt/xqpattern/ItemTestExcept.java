/*
 * Item test that accepts a node passing the left test and failing the right one, in both matching
 * forms. The right test runs only when the left passes, because && short-circuits.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.match.ItemTest;

final class ItemTestExcept implements ItemTest
{
    private final ItemTest m_lhs;
    private final ItemTest m_rhs;

    /**
     * The operands are stored as given, with no null check.
     */
    public ItemTestExcept(ItemTest lhs, ItemTest rhs)
    {
        this.m_lhs = lhs;
        this.m_rhs = rhs;
    }

    @Override
    public <N,A> boolean matches(N item, TypedContext<N,A> tcx, DynamicContext<N,A> env)
    {
        return (m_lhs.matches(item, tcx, env) && !m_rhs.matches(item, tcx, env));
    }

    @Override
    public <N,A> boolean matches(N node, Model<N> model, TypedContext<N,A> tcx, DynamicContext<N,A> env)
    {
        return (m_lhs.matches(node, model, tcx, env) && !m_rhs.matches(node, model, tcx, env));
    }
}
