/*
 * Exposes a TIBCO schema notation as a genxdm NotationDefinition whose public and system
 * identifiers are both null.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmNotation;

import org.genxdm.xs.components.NotationDefinition;

public class Tx2GxSmNotationAdapter extends Tx2GxSmComponentAdapter implements
        NotationDefinition
{
    /**
     * The same notation handed to the superclass, held here with its concrete SmNotation type.
     */
    protected SmNotation m_notation;

    public Tx2GxSmNotationAdapter(SmNotation component, SmAdapterCache cache)
    {
        super(component, cache);
        m_notation = component;
    }

    public String getPublicId()
    {
        // TIBCO XmlSchema provides no details
        return null;
    }

    public String getSystemId()
    {
        // TIBCO XmlSchema provides no details
        return null;
    }
}
