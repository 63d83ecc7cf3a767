/*
 * Holds the settings of a number instruction: a level keyword, count and from patterns, value and
 * select expressions, and six attribute value templates for formatting. Every field starts null
 * and is set through its setter; only getLevel substitutes a default. The visitor receives this
 * node with the typed context through accept.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.instruction.TmNumber;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.xpath.TmExpression;
import org.genxdm.xslt.v20.model.xpath.TmPattern;

final class TmNumberNode extends TmAbstractMarkupExpr implements TmNumber
{
    /**
     * The three level keywords; LEVEL_SINGLE doubles as the fallback in getLevel.
     */
    public static final String LEVEL_SINGLE = "single";
    public static final String LEVEL_MULTIPLE = "multiple";
    public static final String LEVEL_ANY = "any";
    /**
     * Stays null until setLevel runs, which getLevel reports as "single"; the string set here is
     * stored without checking it against the three keywords.
     */
    private String m_level;
    /**
     * Count and from are patterns that match nodes, while value and select are expressions that
     * get evaluated.
     */
    private TmPattern m_count;
    private TmPattern m_from;
    private TmExpression m_value;
    private TmExpression m_select;
    /**
     * Formatting settings are attribute value templates, so each can be computed at run time; each
     * stays null when never set.
     */
    private TmAVT m_format;
    private TmAVT m_lang;
    private TmAVT m_letterValue;
    private TmAVT m_ordinal;
    private TmAVT m_groupingSeparator;
    private TmAVT m_groupingSize;

    public TmNumberNode()
    {
    }

    @Override
    public String getLevel()
    {
        // Example: with no setLevel call, or after setLevel(null), this returns "single"; after
        // setLevel("any") it returns "any".
        return (m_level != null)?m_level:LEVEL_SINGLE;
    }
    
    @Override
    public void setLevel(String level)
    {
    	m_level = level;
    }
    
    @Override
    public TmPattern getCount()
    {
        return m_count;
    }
    
    @Override
    public void setCount(TmPattern count)
    {
    	m_count = count;
    }
    
    @Override
    public TmPattern getFrom()
    {
        return m_from;
    }

    @Override
    public void setFrom(TmPattern from)
    {
    	m_from = from;
    }
    
    @Override
    public TmExpression getValue()
    {
        return m_value;
    }

    @Override
    public void setValue(TmExpression value)
    {
    	m_value = value;
    }
    
    public TmExpression getSelect()
    {
        return m_select;
    }
    
    @Override
    public void setSelect(TmExpression select)
    {
    	m_select = select;
    }
    
    @Override
    public TmAVT getFormat()
    {
        return m_format;
    }
    
    @Override
    public void setFormat(TmAVT format)
    {
    	m_format = format;
    }
    
    @Override
    public TmAVT getLang()
    {
        return m_lang;
    }
    
    @Override
    public void setLang(TmAVT lang)
    {
    	m_lang = lang;
    }
    
    @Override
    public TmAVT getLetterValue()
    {
        return m_letterValue;
    }
    
    @Override
    public void setLetterValue(TmAVT letterValue)
    {
    	m_letterValue = letterValue;
    }
    
    @Override
    public TmAVT getOrdinal()
    {
        return m_ordinal;
    }
    
    @Override
    public void setOrdinal(TmAVT ordinal)
    {
    	m_ordinal = ordinal;
    }
    
    @Override
    public TmAVT getGroupingSeparator()
    {
        return m_groupingSeparator;
    }
    
    @Override
    public void setGroupingSeparator(TmAVT groupingSeparator)
    {
    	m_groupingSeparator = groupingSeparator;
    }
    
    @Override
    public TmAVT getGroupingSize()
    {
        return m_groupingSize;
    }
    
    @Override
    public void setGroupingSize(TmAVT groupingSize)
    {
    	m_groupingSize = groupingSize;
    }
    
    @Override
    public <N,A> void accept(TmVisitor visitor, TypedContext<N, A> pcx)
    {
    	visitor.visit(this, pcx);
    }
}
