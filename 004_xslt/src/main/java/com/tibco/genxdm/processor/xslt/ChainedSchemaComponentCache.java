/*
 * Chains two schema component caches so that lookups see both while all new declarations go into
 * one of them. Reads go through a ChainedComponentProvider and ChainedComponentBag built from the
 * two caches, with next searched before base. Every declare, define and register call marks this
 * cache modified and forwards to next, leaving base unwritten. insertLink splices another cache
 * into the chain and rebuilds the provider and bag, so callers must fetch them again after
 * inserting rather than keep older ones.
 */
package com.tibco.genxdm.processor.xslt;

import java.util.HashSet;

import org.genxdm.xs.ComponentBag;
import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.SchemaComponentCache;
import org.genxdm.xs.components.AttributeDefinition;
import org.genxdm.xs.components.AttributeGroupDefinition;
import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.components.ModelGroup;
import org.genxdm.xs.components.NotationDefinition;
import org.genxdm.xs.constraints.IdentityConstraint;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.SimpleType;

public class ChainedSchemaComponentCache implements SchemaComponentCache
{

    protected final SchemaComponentCache m_base;

    protected SchemaComponentCache m_next;

    /**
     * Set true by every mutating call and by insertLink, cleared only through setIsModified, and
     * not passed on to base or next.
     */
    protected boolean m_isModified;

    /**
     * Set by lock and reported by isLocked; nothing here clears it or passes it to the wrapped
     * caches.
     */
    protected boolean m_isLocked;

    protected ComponentProvider m_chainedComponentProvider;

    protected ComponentBag m_componentBag;

    public ChainedSchemaComponentCache(final SchemaComponentCache base, final SchemaComponentCache next)
    {
        m_next = next;
        m_base = base;
        // The provider and the bag are built from the caches passed in. insertLink rebuilds
        // them.
        m_chainedComponentProvider = new ChainedComponentProvider(base.getComponentProvider(), next.getComponentProvider());
        m_componentBag = new ChainedComponentBag(m_base.getComponents(), m_next.getComponents());
    }

    public SchemaComponentCache getBase()
    {
        return m_base;
    }

    public SchemaComponentCache getNext()
    {
        return m_next;
    }

    public void insertLink(final SchemaComponentCache nextLink)
    {
        m_isModified = true;
        // The inserted cache becomes the base of a new inner chain whose next is the previous
        // next, so declarations still land in the previous next, and lookups now search the
        // previous next, then the inserted cache, then base.
        m_next = new ChainedSchemaComponentCache(nextLink, m_next);
        // Rebuilt from the new inner chain; a provider or bag fetched before this call still
        // points at the former next and never sees the inserted cache.
        m_chainedComponentProvider = new ChainedComponentProvider(m_base.getComponentProvider(), m_next.getComponentProvider());
        m_componentBag = new ChainedComponentBag(m_base.getComponents(), m_next.getComponents());
    }

    public void setIsModified(final boolean isModified)
    {
        m_isModified = isModified;
    }

    public boolean isModified()
    {
        return m_isModified;
    }

    public void declareAttribute(final AttributeDefinition attribute)
    {
        m_isModified = true;
        m_next.declareAttribute(attribute);
    }

    public void declareElement(final ElementDefinition element)
    {
        m_isModified = true;
        m_next.declareElement(element);
    }

    public void declareNotation(final NotationDefinition notation)
    {
        m_isModified = true;
        m_next.declareNotation(notation);
    }

    public void defineAttributeGroup(final AttributeGroupDefinition attributeGroup)
    {
        m_isModified = true;
        m_next.defineAttributeGroup(attributeGroup);
    }

    public void defineComplexType(final ComplexType complexType)
    {
        m_isModified = true;
        m_next.defineComplexType(complexType);
    }

    public void defineIdentityConstraint(final IdentityConstraint identityConstraint)
    {
        m_isModified = true;
        m_next.defineIdentityConstraint(identityConstraint);
    }

    public void defineModelGroup(final ModelGroup modelGroup)
    {
        m_isModified = true;
        m_next.defineModelGroup(modelGroup);
    }

    public void defineSimpleType(final SimpleType simpleType)
    {
        m_isModified = true;
        m_next.defineSimpleType(simpleType);
    }

    public ComponentProvider getComponentProvider()
    {
        return m_chainedComponentProvider;
    }

    public ComponentBag getComponents()
    {
        return m_componentBag;
    }

    public Iterable<String> getNamespaces()
    {
        // A namespace used by both caches appears once; as with the bag, a fresh set is built on
        // each call.
        HashSet<String> retval = new HashSet<String>();
        for (String namespace : m_base.getNamespaces())
        {
            retval.add(namespace);
        }
        for (String namespace : m_next.getNamespaces())
        {
            retval.add(namespace);
        }
        return retval;
    }

    public boolean isLocked()
    {
        return m_isLocked;
    }

    public void lock()
    {
        m_isLocked = true;
    }

    public void register(final ComponentBag components)
    {
        m_isModified = true;
        m_next.register(components);
    }

}
