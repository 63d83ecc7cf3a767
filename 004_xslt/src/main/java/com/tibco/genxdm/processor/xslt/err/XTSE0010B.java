/*
 * Reports the B variant of XTSE0010 for an attribute on an element, keeping both names for the
 * message.
 */
package com.tibco.genxdm.processor.xslt.err;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;

public final class XTSE0010B extends XTSE0010
{
    private final QName m_attributeName;

    public XTSE0010B(final QName attributeName, final QName elementName)
    {
        super(elementName);
        m_attributeName = PreCondition.assertArgumentNotNull(attributeName, "attributeName");
    }

    @Override
    public Object[] getArguments()
    {
        // The order is code, attribute display name, element display name; swapping entries would
        // change which name fills each placeholder of the pattern.
        return new Object[]{getCode(), QNameSupport.getDisplayName(m_attributeName), QNameSupport.getDisplayName(m_elementName)};
    }

    @Override
    public String getMessageFormatKey()
    {
        // The key is the code's local part with B appended, so a local part of XTSE0010 would give
        // XTSE0010B.
        return getCode().getLocalPart() + "B";
    }
}
