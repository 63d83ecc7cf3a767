package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmAnnotation;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmVisitor;
import com.tibco.xml.tns.parse.TnsErrorSeverity;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.tns.parse.helpers.TnsErrorContainerImpl;
import com.tibco.xml.tns.parse.helpers.TnsErrorReporter;

import java.util.Iterator;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.components.ModelGroup;
import org.genxdm.xs.components.ParticleTerm;
import org.genxdm.xs.components.SchemaParticle;
import org.genxdm.xs.components.SchemaWildcard;

/**
 * Wraps a genxdm SchemaParticle. Occurrence bounds and the term come from the particle, while
 * names, schema and annotation are always null.
 */
public class Gx2TxParticleAdapter extends TnsErrorContainerImpl implements
        SmParticle

{

    private final SchemaParticle m_gxParticle;

    private final SmAdapterCache m_cache;

    public Gx2TxParticleAdapter(final SchemaParticle gxParticle, final SmAdapterCache cache)

    {

        // Both the particle and the cache are required, and construction fails on null.
        m_gxParticle = PreCondition.assertArgumentNotNull(gxParticle);

        m_cache = PreCondition.assertArgumentNotNull(cache);

    }

    /**
     * Return the minimum occurrence of the element or group.
     * 
     * @return 1 in the simple case.
     */

    public int getMinOccurrence()

    {

        return m_gxParticle.getMinOccurs();

    }

    /**
     * Return the maximum occurrence of the element or group.
     * 
     * @return 1 in the simple case.
     */

    public int getMaxOccurrence()

    {

        // An unbounded maximum is Integer.MAX_VALUE on this side.
        if (m_gxParticle.isMaxOccursUnbounded())
        {
            return Integer.MAX_VALUE;
        }
        return m_gxParticle.getMaxOccurs();

    }

    /**
     * Return the particle wrapped element, group or wildcard.
     * 
     * @return the element or group.
     */

    public SmParticleTerm getTerm()

    {

        // Terms are mapped through the cache, tested in the order model group, element, wildcard.
        final ParticleTerm gxTerm = m_gxParticle.getTerm();

        if (gxTerm instanceof ModelGroup)

        {

            return m_cache.getModelGroup((ModelGroup) gxTerm);

        }

        if (gxTerm instanceof ElementDefinition)

        {

            return m_cache.getElement((ElementDefinition) gxTerm);

        }

        if (gxTerm instanceof SchemaWildcard)

        {

            return m_cache.getWildcard((SchemaWildcard) gxTerm);

        }

        // Any other term kind throws here. So does a null term, since instanceof is false for
        // null.
        throw new IllegalStateException("getTerm() cannot map invalid particle term: " + gxTerm);

    }

    public SmSchema getSchema()

    {

        return null;

    }

    /**
     * Meta foreign attributes are not provided for particles.
     * 
     * @return always null.
     */

    public Iterator getMetaForeignAttributes()

    {

        return null;

    }

    public SmAnnotation getAnnotation()

    {

        return null;

    }

    public String getNamespace()

    {

        return null;

    }

    public String getName()

    {

        return null;

    }

    /**
     * Visit this particle by calling the visitor's
     * <code>visitParticle</code> method.
     * 
     * @param visitor
     *            the visitor to visit this particle.
     * @throws SmException
     */

    public void accept(final SmVisitor visitor) throws SmException

    {

        visitor.visitParticle(this);

    }

    public ExpandedName getExpandedName()

    {

        return null;

    }

    /**
     * Return the type of component (as constants defined in this interface).
     * 
     * @return the component type.
     */

    public int getComponentType()

    {

        return 9;

    }

    public TnsFragment getContainingFragment()

    {

        return null;

    }

    /**
     * The transitive flag is ignored, since a particle reports only its own errors.
     */
    public void reportErrors(final TnsErrorReporter reporter, final TnsErrorSeverity inclMinSeverity,
            final boolean transitive)

    {

        reportOwnErrors(reporter, inclMinSeverity);

    }

    public boolean hasErrors(final TnsErrorSeverity severityThreshold, final boolean transitive)

    {

        return hasErrors(severityThreshold);

    }

}
