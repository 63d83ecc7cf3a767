/*
 * Adapts a genxdm ModelGroup to SmModelGroup: the compositor enum becomes an integer code and each
 * particle is converted through the shared SmAdapterCache. As a particle term it reports component
 * type 3 and is dispatched to the visitor as a model group.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.util.regexpr.RegExPattern;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmVisitor;

import java.util.ArrayList;
import java.util.Iterator;

import org.genxdm.xs.components.ModelGroup;
import org.genxdm.xs.components.SchemaParticle;

public class Gx2TxSmModelGroup
    extends Gx2TxSmParticleTermAdapter
    implements SmModelGroup
{

    public Gx2TxSmModelGroup(ModelGroup gxModelGroup, SmAdapterCache cache)
    {
        super(gxModelGroup, cache);
    }

    protected ModelGroup getGxModelGroup()
    {
        return (ModelGroup) getGxComponent();
    }

    public int getComponentType()
    {
        return 3;
    }

    public void accept(SmVisitor visitor)
    throws SmException
    {
        visitor.visitModelGroup(this);
    }

    public int getCompositor()
    {
        // Sequence maps to 0, Choice to 1 and All to 2; any other compositor raises
        // IllegalStateException, whose message reads the compositor again.
        switch (getGxModelGroup().getCompositor())
        {
            case Sequence:
            {
                return 0;
            }
            case Choice:
            {
                return 1;
            }
            case All: 
            {
                return 2;
            }
            default:
            {
                throw new IllegalStateException("No gXML to TIBCOxml mapping for compositor: "+getGxModelGroup().getCompositor());
            }
        }
    }

    public RegExPattern getContentModelRegExPattern()
    {
        //TODO Generate content model regex pattern
        return null;
    }

    public Iterator getParticles()
    {
        // A fresh list is built on each call, holding one converted particle per genxdm particle
        // in the group's order.
        ArrayList<SmParticle> list = new ArrayList<SmParticle>();
        for (SchemaParticle particle : getGxModelGroup().getParticles())
        {
            list.add(getCache().getTxParticle(particle));
        }
        return list.iterator();
    }
}
