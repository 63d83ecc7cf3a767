/*
 * Wraps a map from output-definition name to serialization properties behind the
 * TmOutputProperties interface, exposing only lookup by name and the set of names.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.HashMap;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xslt.v20.SerializationProperties;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputProperties;

/**
 * The TmOutputPropertiesImpl class provides an implementation of the projection of compiled output properties */
final class TmOutputPropertiesImpl implements TmOutputProperties
{
    private final HashMap<QName, SerializationProperties> map; 
    public TmOutputPropertiesImpl(final HashMap<QName, SerializationProperties> map)
    {
        this.map = PreCondition.assertArgumentNotNull(map);        
    }
    /**
     * Returns null when nothing was stored under the key.
     */
    public SerializationProperties get(final QName key)
    {
        return (map.get(key));
    }
    public Set<QName> keySet()
    {
        return (map.keySet());
    }
}
