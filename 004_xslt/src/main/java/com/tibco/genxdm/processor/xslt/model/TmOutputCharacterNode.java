/*
 * Stores one output character entry as a code point and the string set for it, both filled in
 * after construction through setters.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputCharacter;

final class TmOutputCharacterNode extends TmAbstractMarkupNode implements TmOutputCharacter
{
    /**
     * Stays 0 until setCodePoint runs, just as m_strval stays null until setString.
     */
    private int m_codePoint;
    private String m_strval;
    
    public TmOutputCharacterNode()
    {
        /* no op */
    }
    
    public int getCodePoint()
    {
        return m_codePoint;
    }
    
    @Override
    public void setCodePoint(int codePoint)
    {
    	m_codePoint = codePoint;
    }
    
    public String getString()
    {
        return m_strval;
    }
    
    @Override
    public void setString(String strval)
    {
    	m_strval = strval;
    }
}
