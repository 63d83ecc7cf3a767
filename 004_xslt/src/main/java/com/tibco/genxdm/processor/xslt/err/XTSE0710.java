/*
 * Reports XTSE0710 for an attribute set name, which stays readable through getAttributeSetName.
 */
package com.tibco.genxdm.processor.xslt.err;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xpath.v20.err.Err;

public final class XTSE0710 extends XTSE
{
    private final QName m_attributeSetName;

    public XTSE0710(final QName attributeSetName)
    {
        super(Err.XTSE0710);
        m_attributeSetName = PreCondition.assertArgumentNotNull(attributeSetName, "attributeSetName");
    }

    public QName getAttributeSetName()
    {
        return m_attributeSetName;
    }

    @Override
    public Object[] getArguments()
    {
        // The raw QName follows the code's local part; unlike XTSE0150, it is not converted
        // through QNameSupport.
        return new Object[]{getCode().getLocalPart(), m_attributeSetName};
    }
}
