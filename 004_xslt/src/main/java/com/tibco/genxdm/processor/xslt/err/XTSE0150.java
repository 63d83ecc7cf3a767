/*
 * Reports XTSE0150 for a qualified name, keeping only that name for the message.
 */
package com.tibco.genxdm.processor.xslt.err;

import java.net.URI;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;
import org.genxdm.xpath.v20.err.Err;

public class XTSE0150 extends XTSE
{
    private final QName m_name;

    public XTSE0150(final QName name, final URI systemId, final int lineNumber)
    {
        super(Err.XTSE0150);
        // The name is stored without a null check and is only formatted later, when getArguments
        // calls QNameSupport.getDisplayName.
        m_name = name;
    }

    @Override
    public Object[] getArguments()
    {
        return new Object[]{getCode(), QNameSupport.getDisplayName(m_name)};
    }
}
