/*
 * Matches if either of two patterns matches, trying the left one first and skipping the right one
 * when the left succeeds. The combined focus test is the union of both operands' focus tests, and
 * the priority is the higher of the two.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.PatternExpr;

final class UnionPatternExpr
    extends AbstractXPathPatternExpr
    implements PatternExpr
{
    private final PatternExpr m_lhs;
    private final PatternExpr m_rhs;

    public UnionPatternExpr(final PatternExpr lhsOperand, final PatternExpr rhsOperand)
    {
        // The operands' focus tests are read at once, so both operands must be non-null.
        super(new ItemTestUnion(lhsOperand.getFocusTest(), rhsOperand.getFocusTest()));
        m_lhs = lhsOperand;
        m_rhs = rhsOperand;
    }

    @Override
    public <N, A> boolean matches(final Focus<N, A> focus, final DynamicContext<N, A> dynEnv, final TypedContext<N, A> tcx) throws ExprException
    {
        // The left operand is tried first; when it returns true, the right one's matches is never
        // called, including any predicate work it would do.
        if (m_lhs.matches(focus, dynEnv, tcx))
        {
            return true;
        }
        else
        {
            if (m_rhs.matches(focus, dynEnv, tcx))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    @Override
    public <N, A> boolean matches(final Focus<N, A> focus, final Model<N> model, final DynamicContext<N, A> dynEnv, final TypedContext<N, A> tcx) throws ExprException
    {
        if (m_lhs.matches(focus, model, dynEnv, tcx))
        {
            return true;
        }
        else
        {
            if (m_rhs.matches(focus, model, dynEnv, tcx))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    @Override
    public double getPriority()
    {
        // For example, operands with priorities 0.5 and -0.5 give the whole union a priority of
        // 0.5.
        return Math.max(m_lhs.getPriority(), m_rhs.getPriority());
    }
}
