/*
 * Reports XTSE0650 for a template name and extends ErrException directly.
 */
package com.tibco.genxdm.processor.xslt.err;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ErrException;

public class XTSE0650 extends ErrException
{
    private final QName m_templateName;

    public XTSE0650(final QName templateName)
    {
        super(Err.XTSE0650);
        // It uses PreCondition.assertNotNull, which takes no argument label, unlike the other
        // classes here.
        m_templateName = PreCondition.assertNotNull(templateName);
    }

    @Override
    public Object[] getArguments()
    {
        // The QName itself is passed, not a display name, so rendering is left to how the
        // formatter prints a QName.
        return new Object[]{getCode(), m_templateName};
    }
}
