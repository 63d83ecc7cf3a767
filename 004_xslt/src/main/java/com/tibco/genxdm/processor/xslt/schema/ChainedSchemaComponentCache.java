/*
 * Joins two schema component caches so that reads see both, while every write lands in the next
 * cache. Lookups go through a chained provider and a chained bag built from the two caches, and
 * these must be rebuilt whenever next changes; insertLink does this after nesting a new link. A
 * modified flag records each write or insertion until setIsModified resets it, and a separate lock
 * flag is only set and read.
 */
package com.tibco.genxdm.processor.xslt.schema;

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

public class ChainedSchemaComponentCache
	implements SchemaComponentCache
{
	public ChainedSchemaComponentCache(final SchemaComponentCache base, final SchemaComponentCache next)
	{
		m_next = next;
		m_base = base;
		// The provider and bag are built here from the two caches' current provider and bag, and
		// rebuilt when a link is inserted.
		// The getters return these same objects.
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

	/**
	 * The new link becomes the base of a nested chain whose next is the old next. With base B,
	 * next N and insertLink(L), lookups run N, then L, then B, while declarations still reach N.
	 */
	public void insertLink(final SchemaComponentCache nextLink)
	{
		m_isModified = true;
		m_next = new ChainedSchemaComponentCache(nextLink, m_next);
		// The old provider and bag captured the previous next, so without this rebuild lookups
		// would never see the inserted link.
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

	@Override
	public void declareAttribute(final AttributeDefinition attribute)
	{
		m_isModified = true;
		// Writes go to next only; base is never changed through this cache.
		m_next.declareAttribute(attribute);
	}

	@Override
	public void declareElement(final ElementDefinition element)
	{
		m_isModified = true;
		m_next.declareElement(element);
	}

	@Override
	public void declareNotation(final NotationDefinition notation)
	{
		m_isModified = true;
		m_next.declareNotation(notation);
	}

	@Override
	public void defineAttributeGroup(final AttributeGroupDefinition attributeGroup)
	{
		m_isModified = true;
		m_next.defineAttributeGroup(attributeGroup);
	}

	@Override
	public void defineComplexType(final ComplexType complexType)
	{
		m_isModified = true;
		m_next.defineComplexType(complexType);
	}

	@Override
	public void defineIdentityConstraint(final IdentityConstraint identityConstraint)
	{
		m_isModified = true;
		m_next.defineIdentityConstraint(identityConstraint);
	}

	@Override
	public void defineModelGroup(final ModelGroup modelGroup)
	{
		m_isModified = true;
		m_next.defineModelGroup(modelGroup);
	}

	@Override
	public void defineSimpleType(final SimpleType simpleType)
	{
		m_isModified = true;
		m_next.defineSimpleType(simpleType);
	}

	@Override
	public ComponentProvider getComponentProvider()
	{
		return m_chainedComponentProvider;
	}

	@Override
	public ComponentBag getComponents()
	{
		return m_componentBag;
	}

	@Override
	public Iterable<String> getNamespaces()
	{
		// Union of both caches' namespaces in a new set, with duplicates collapsed.
		HashSet<String> retval = new HashSet<String>();
		for(String item : m_base.getNamespaces())
		{
			retval.add(item);
		}
		for(String item : m_next.getNamespaces())
		{
			retval.add(item);
		}
		return retval;
	}

	public boolean isLocked()
	{
		return m_isLocked;
	}

	public void lock()
	{
		// No method here clears this flag once it is set.
		m_isLocked = true;
	}

	@Override
	public void register(final ComponentBag components)
	{
		m_isModified = true;
		m_next.register(components);
	}

	protected final SchemaComponentCache m_base;

	protected SchemaComponentCache m_next;

	/**
	 * Starts false; it is set by insertLink and by each declare, define and register call.
	 */
	protected boolean m_isModified;

	protected boolean m_isLocked;

	protected ComponentProvider m_chainedComponentProvider;

	protected ComponentBag m_componentBag;
}
