/*
 * Reports XTSE1430 for a namespace prefix, which stays readable through getPrefix.
 */
package com.tibco.genxdm.processor.xslt.err;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xpath.v20.err.Err;

public final class XTSE1430 extends XTSE
{
    private final String m_prefix;

    public XTSE1430(final String prefix)
    {
        super(Err.XTSE1430);
        m_prefix = PreCondition.assertArgumentNotNull(prefix, "prefix");
    }

    public String getPrefix()
    {
        return m_prefix;
    }

    @Override
    public Object[] getArguments()
    {
        // The arguments are the code's local part and the prefix, the same layout as XTSE0280 and
        // XTSE0808.
        return new Object[]{getCode().getLocalPart(), m_prefix};
    }
}
