/*
 * Presents the schema model's untypedAny type as a GenXDM complex type whose name is fixed to the
 * XML Schema namespace and the untypedAny local name.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.flavor.XSDL;

import javax.xml.namespace.QName;

public class Tx2GxUntypedAny extends Tx2GxSmComplexTypeAdapter
{
    private QName m_name;

    /**
     * Constructor.
     * @param cache Adapter cache.
     */
    public Tx2GxUntypedAny(SmAdapterCache cache)
    {
        super(XSDL.UNTYPED_ANY, null, cache);
        // getTargetNamespace and getLocalName are overridden here and read no fields, so they
        // already return their fixed values when called from the constructor.
        m_name = new QName(getTargetNamespace(), getLocalName());
    }

    @Override
    public String getLocalName()
    {
        return XSDL.UNTYPED_ANY.getName();
    }

    @Override
    public QName getName()
    {
        return m_name;
    }

    @Override
    public String getTargetNamespace()
    {
        return "http://www.w3.org/2001/XMLSchema";
    }
}
