/*
 * Marks a TIBCO particle term as a genxdm ParticleTerm, adding nothing beyond the component and
 * cache kept by the base adapter.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmParticleTerm;

import org.genxdm.xs.components.ParticleTerm;

/**
 * A txml particle term maps to:<br>
 * - org.genxdm.xs.components.ParticleTerm
 *
 */
public class Tx2GxSmParticleTermAdapter extends
        Tx2GxSmComponentAdapter implements ParticleTerm
{

    public Tx2GxSmParticleTermAdapter(SmParticleTerm component, SmAdapterCache cache)
    {
        super(component, cache);
    }

}
