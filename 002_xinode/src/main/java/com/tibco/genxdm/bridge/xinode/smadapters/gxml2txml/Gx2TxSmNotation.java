/*
 * Exposes a genxdm NotationDefinition as an SmNotation, with component type 6 and visitor dispatch
 * to visitNotation.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmNotation;
import com.tibco.xml.schema.SmVisitor;

import org.genxdm.xs.components.NotationDefinition;

public class Gx2TxSmNotation
    extends Gx2TxSmComponentAdapter
    implements SmNotation
{
    public Gx2TxSmNotation(NotationDefinition gxComponent, SmAdapterCache cache)
    {
        super(gxComponent, cache);
        throw new UnsupportedOperationException();
    }

    protected NotationDefinition getGxNotation()
    {
        return (NotationDefinition) getGxComponent();
    }

    public int getComponentType()
    {
        return 6;
    }

    public void accept(SmVisitor visitor)
    throws SmException
    {
        visitor.visitNotation(this);
    }

    public String getPublicId()
    {
        return getGxNotation().getPublicId();
    }

    public String getSystemId()
    {
        // The system identifier object is turned into its string form, so a null system id raises
        // NullPointerException here, while the public id is passed through unchanged.
        return getGxNotation().getSystemId().toString();
    }

}
