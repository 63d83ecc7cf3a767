/*
 * Reports the R2 variant of XTSE0010, which names only the element, so no attribute is stored.
 */
package com.tibco.genxdm.processor.xslt.err;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;

public final class XTSE0010R2 extends XTSE0010
{
    public XTSE0010R2(final QName elementName)
    {
        super(elementName);
    }

    @Override
    public Object[] getArguments()
    {
        // There are only two arguments, the code and the element display name, so the R2 pattern
        // can refer to two positions at most.
        return new Object[]{getCode(), QNameSupport.getDisplayName(m_elementName)};
    }

    @Override
    public String getMessageFormatKey()
    {
        return getCode().getLocalPart() + "R2";
    }
}
