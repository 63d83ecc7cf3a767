/*
 * Pairs the source text of an expression with its compiled Expr so both can be read back through
 * getSource and getExpression; the constructor asserts that both are non-null.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xpath.v20.expressions.Expr;

public final class TxExpression<N,A>
{
    private final String m_source;
    private final Expr m_expression;
    
    public TxExpression(final String source, final Expr expression)
    {
        this.m_source = (String) PreCondition.assertArgumentNotNull(source, "source");
        this.m_expression = (Expr) PreCondition.assertArgumentNotNull(expression, "expression");
    }
    
    public String getSource()
    {
        return this.m_source;
    }
    
    public Expr getExpression()
    {
        return this.m_expression;
    }
}
