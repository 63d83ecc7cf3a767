/*
 * Abstract base for the XTSE0010 variants: it fixes the code and keeps the element name, which
 * each subclass formats into its message arguments.
 */
package com.tibco.genxdm.processor.xslt.err;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xpath.v20.err.Err;

public abstract class XTSE0010 extends XTSE
{
    protected final QName m_elementName;

    public XTSE0010(final QName elementName)
    {
        super(Err.XTSE0010);
        // The name goes through PreCondition's not-null check, and the check's result is stored.
        m_elementName = PreCondition.assertArgumentNotNull(elementName, "elementName");
    }
}
