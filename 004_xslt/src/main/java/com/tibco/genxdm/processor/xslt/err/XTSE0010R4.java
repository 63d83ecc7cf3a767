/*
 * Reports the R4 variant of XTSE0010, carrying an attribute name, that attribute's raw value and
 * the element name.
 */
package com.tibco.genxdm.processor.xslt.err;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;

public final class XTSE0010R4 extends XTSE0010
{
    private final QName m_attributeName;
    private final String m_attributeValue;

    public XTSE0010R4(final QName attributeName, final String attributeValue, final QName elementName)
    {
        super(elementName);
        m_attributeName = PreCondition.assertArgumentNotNull(attributeName, "attributeName");
        // The value is checked for null like the names.
        m_attributeValue = PreCondition.assertArgumentNotNull(attributeValue, "attributeValue");
    }

    @Override
    public Object[] getArguments()
    {
        // The value goes in unchanged between the two display names, giving the order code,
        // attribute, value, element.
        return new Object[]{getCode(), QNameSupport.getDisplayName(m_attributeName), m_attributeValue, QNameSupport.getDisplayName(m_elementName)};
    }

    @Override
    public String getMessageFormatKey()
    {
        // The key is the local part with R4 appended, for example XTSE0010R4.
        return getCode().getLocalPart() + "R4";
    }
}
