/*
 * Holds the three parts of a key definition: its name, the pattern that picks the nodes to index,
 * and the expression that computes their key values. The KeyDefinition getters expose these parts
 * as given, with no checks and no evaluation.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.keys.KeyDefinition;
import org.genxdm.xpath.v20.match.PatternExpr;

public final class TxKeyExpr
        implements KeyDefinition
{

    private final QName m_name;
    private final PatternExpr m_match;
    private final Expr m_use;

    public TxKeyExpr(QName name, PatternExpr match, Expr use)
    {
        m_name = name;
        m_match = match;
        m_use = use;
    }

    public QName getName()
    {
        return m_name;
    }

    public PatternExpr getMatchPattern()
    {
        return m_match;
    }

    public Expr getUseExpression()
    {
        return m_use;
    }

}
