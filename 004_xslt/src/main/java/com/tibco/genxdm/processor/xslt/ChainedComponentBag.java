/*
 * Presents two component bags as one read-only view for schema iteration: each getter copies the
 * components of the base bag, then those of the next bag, into a new HashSet and returns it.
 * Neither wrapped bag is changed. Because every call builds its own set, later additions to either
 * bag show up on the next call but not in a set already returned. The owning cache builds this
 * view and replaces it whenever its chain changes.
 */
package com.tibco.genxdm.processor.xslt;

import java.util.HashSet;

import org.genxdm.xs.ComponentBag;
import org.genxdm.xs.components.AttributeDefinition;
import org.genxdm.xs.components.AttributeGroupDefinition;
import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.components.ModelGroup;
import org.genxdm.xs.components.NotationDefinition;
import org.genxdm.xs.constraints.IdentityConstraint;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.SimpleType;

class ChainedComponentBag implements ComponentBag
{
    /**
     * Bag read first by every getter; since both bags feed one HashSet, reading order gives
     * neither bag priority, unlike the lookups in ChainedComponentProvider.
     */
    protected final ComponentBag m_base;

    /**
     * Bag read second; it is not final, though no method here reassigns it.
     */
    protected ComponentBag m_next;

    public ChainedComponentBag(final ComponentBag base, final ComponentBag next)
    {
        m_next = next;
        m_base = base;
    }

    public Iterable<AttributeGroupDefinition> getAttributeGroups()
    {
        // The set keeps one copy of a component that both bags hold, judged by its equals and
        // hashCode, so an attribute group present in base and next is returned once; iteration
        // order follows hashing, not declaration order.
        final HashSet<AttributeGroupDefinition> retval = new HashSet<AttributeGroupDefinition>();
        for (final AttributeGroupDefinition group : m_base.getAttributeGroups())
        {
            retval.add(group);
        }
        for (final AttributeGroupDefinition group : m_next.getAttributeGroups())
        {
            retval.add(group);
        }
        // The result is empty only when both bags yield nothing, and null is never returned,
        // though a null from either bag's getter would throw a NullPointerException in its loop.
        return retval;
    }

    public Iterable<AttributeDefinition> getAttributes()
    {
        final HashSet<AttributeDefinition> retval = new HashSet<AttributeDefinition>();
        for (final AttributeDefinition attribute : m_base.getAttributes())
        {
            retval.add(attribute);
        }
        for (final AttributeDefinition attribute : m_next.getAttributes())
        {
            retval.add(attribute);
        }
        return retval;
    }

    public Iterable<ComplexType> getComplexTypes()
    {
        final HashSet<ComplexType> retval = new HashSet<ComplexType>();
        for (final ComplexType type : m_base.getComplexTypes())
        {
            retval.add(type);
        }
        for (final ComplexType type : m_next.getComplexTypes())
        {
            retval.add(type);
        }
        return retval;
    }

    public Iterable<ElementDefinition> getElements()
    {
        final HashSet<ElementDefinition> retval = new HashSet<ElementDefinition>();
        for (final ElementDefinition element : m_base.getElements())
        {
            retval.add(element);
        }
        for (final ElementDefinition element : m_next.getElements())
        {
            retval.add(element);
        }

        // Same union rule as the other getters: a fresh set per call, duplicates collapsed, no
        // order kept between base and next.
        return retval;
    }

    public Iterable<IdentityConstraint> getIdentityConstraints()
    {
        final HashSet<IdentityConstraint> retval = new HashSet<IdentityConstraint>();
        for (final IdentityConstraint constraint : m_base.getIdentityConstraints())
        {
            retval.add(constraint);
        }
        for (final IdentityConstraint constraint : m_next.getIdentityConstraints())
        {
            retval.add(constraint);
        }
        return retval;
    }

    public Iterable<ModelGroup> getModelGroups()
    {
        final HashSet<ModelGroup> retval = new HashSet<ModelGroup>();
        for (final ModelGroup group : m_base.getModelGroups())
        {
            retval.add(group);
        }
        for (final ModelGroup group : m_next.getModelGroups())
        {
            retval.add(group);
        }
        return retval;
    }

    public Iterable<NotationDefinition> getNotations()
    {
        final HashSet<NotationDefinition> retval = new HashSet<NotationDefinition>();
        for (final NotationDefinition notation : m_base.getNotations())
        {
            retval.add(notation);
        }
        for (final NotationDefinition notation : m_next.getNotations())
        {
            retval.add(notation);
        }
        return retval;
    }

    public Iterable<SimpleType> getSimpleTypes()
    {
        final HashSet<SimpleType> retval = new HashSet<SimpleType>();
        for (final SimpleType type : m_base.getSimpleTypes())
        {
            retval.add(type);
        }
        for (final SimpleType type : m_next.getSimpleTypes())
        {
            retval.add(type);
        }
        return retval;
    }
}
