/*
 * Presents an SmAttributeGroup through GenXDM's AttributeGroupDefinition interface, passing the
 * wrapped component and the shared adapter cache to the component-adapter base class.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmAttributeGroup;

import org.genxdm.xs.components.AttributeGroupDefinition;
import org.genxdm.xs.components.SchemaWildcard;
import org.genxdm.xs.constraints.AttributeUse;

public class Tx2GxSmAttributeGroupAdapter extends Tx2GxSmComponentAdapter implements AttributeGroupDefinition
{

    protected SmAttributeGroup m_modelGroup;

    /**
     * The constructor keeps no state of its own; the attribute-group component and the cache go
     * straight to the superclass.
     */
    public Tx2GxSmAttributeGroupAdapter(SmAttributeGroup component,
            SmAdapterCache cache) {
        super(component, cache);

    }

    public Iterable<AttributeUse> getAttributeUses() {
        return null;
    }

    public SchemaWildcard getWildcard() {
        return null;
    }

    public boolean hasAttributeUses() {
        return false;
    }

}
