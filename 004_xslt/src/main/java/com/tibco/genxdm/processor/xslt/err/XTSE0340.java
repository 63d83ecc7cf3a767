/*
 * Reports XTSE0340 for a pattern string, which stays readable through getPattern.
 */
package com.tibco.genxdm.processor.xslt.err;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xpath.v20.err.Err;

public final class XTSE0340 extends XTSE
{
    private final String m_pattern;

    public XTSE0340(final String pattern)
    {
        super(Err.XTSE0340);
        m_pattern = PreCondition.assertArgumentNotNull(pattern, "pattern");
    }

    public String getPattern()
    {
        return m_pattern;
    }

    @Override
    public Object[] getArguments()
    {
        // The pattern text goes into the arguments verbatim, after the code's local part.
        return new Object[]{getCode().getLocalPart(), m_pattern};
    }
}
