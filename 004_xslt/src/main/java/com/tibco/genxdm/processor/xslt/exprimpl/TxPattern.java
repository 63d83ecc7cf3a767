/*
 * Pairs a compiled match pattern with the source text it came from.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xpath.v20.match.PatternExpr;

final public class TxPattern
{
    final private String m_source;
    final private PatternExpr m_pattern;
    
    /**
     * Both arguments are required; the precondition checks reject a null source or pattern before
     * any field is set.
     */
    public TxPattern(final String source, final PatternExpr pattern)
    {
        m_source = PreCondition.assertArgumentNotNull(source, "source");
        m_pattern = PreCondition.assertArgumentNotNull(pattern, "pattern");
       
    }
    
    public String getSource()
    {
        return m_source;
    }
    
    public PatternExpr getPattern()
    {
        return m_pattern;
    }

}
