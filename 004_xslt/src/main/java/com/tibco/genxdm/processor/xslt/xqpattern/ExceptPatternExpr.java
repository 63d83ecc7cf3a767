/*
 * Combines two patterns so that a node matches when the left one matches and the right one does
 * not. Its focus test is an ItemTestExcept built from both operands' focus tests. Its priority is
 * the larger of the two operands' priorities.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.PatternExpr;

final class ExceptPatternExpr extends AbstractXPathPatternExpr implements PatternExpr
{
    private final PatternExpr m_lhs;
    private final PatternExpr m_rhs;

    public ExceptPatternExpr(PatternExpr lhs, PatternExpr rhs)
    {
        super(new ItemTestExcept(lhs.getFocusTest(), rhs.getFocusTest()));
        this.m_lhs = lhs;
        this.m_rhs = rhs;
    }

    @Override
    public <N,A> boolean matches(Focus<N,A> focus, DynamicContext<N,A> env, TypedContext<N,A> tcx) throws ExprException
    {
        // Because && short-circuits, the right pattern is evaluated only when the left one
        // matches.
        return (m_lhs.matches(focus, env, tcx) && !m_rhs.matches(focus, env, tcx));
    }

    @Override
    public <N,A> boolean matches(Focus<N,A> focus, Model<N> model, DynamicContext<N,A> env, TypedContext<N,A> tcx) throws ExprException
    {
        return (m_lhs.matches(focus, model, env, tcx) && !m_rhs.matches(focus, model, env, tcx));
    }

    @Override
    public double getPriority()
    {
        // For example, operand priorities 0.5 and -0.5 give 0.5.
        return Math.max(m_lhs.getPriority(), m_rhs.getPriority());
    }
}
