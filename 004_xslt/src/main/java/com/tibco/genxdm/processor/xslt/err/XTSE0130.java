/*
 * Reports XTSE0130 for an element name given as a plain string rather than a QName.
 */
package com.tibco.genxdm.processor.xslt.err;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xpath.v20.err.Err;

public final class XTSE0130 extends XTSE
{
    private final String m_elementName;

    public XTSE0130(final String illegalElementName)
    {
        super(Err.XTSE0130);
        m_elementName = PreCondition.assertArgumentNotNull(illegalElementName, "illegalElementName");
    }

    public String getIllegalElementName()
    {
        return m_elementName;
    }

    @Override
    public Object[] getArguments()
    {
        // The arguments are the code's local part followed by the name exactly as it was passed
        // in, with no display conversion.
        return new Object[]{getCode().getLocalPart(), m_elementName};
    }
}
