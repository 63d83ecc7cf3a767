/*
 * Reports XTSE0280 for a namespace prefix, which stays readable through getPrefix.
 */
package com.tibco.genxdm.processor.xslt.err;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xpath.v20.err.Err;

public final class XTSE0280 extends XTSE
{
    private final String m_prefix;

    public XTSE0280(final String prefix)
    {
        super(Err.XTSE0280);
        m_prefix = PreCondition.assertArgumentNotNull(prefix, "prefix");
    }

    public String getPrefix()
    {
        return m_prefix;
    }

    @Override
    public Object[] getArguments()
    {
        // The arguments are the code's local part and the prefix string unchanged.
        return new Object[]{getCode().getLocalPart(), m_prefix};
    }
}
