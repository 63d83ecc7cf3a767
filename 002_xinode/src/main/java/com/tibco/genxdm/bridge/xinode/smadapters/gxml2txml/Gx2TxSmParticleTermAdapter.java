/*
 * Abstract base joining the shared component adapter to SmParticleTerm, so terms such as
 * Gx2TxSmModelGroup pass their genxdm component and cache straight up.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmParticleTerm;

import org.genxdm.xs.components.SchemaComponent;

public abstract class Gx2TxSmParticleTermAdapter
    extends Gx2TxSmComponentAdapter
    implements SmParticleTerm
{

    public Gx2TxSmParticleTermAdapter(SchemaComponent gxComponent, SmAdapterCache cache)
    {
        super(gxComponent, cache);
    }
}
