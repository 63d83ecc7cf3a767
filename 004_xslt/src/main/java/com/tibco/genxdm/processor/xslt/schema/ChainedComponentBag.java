/*
 * Presents two component bags as one. Each getter reads the same kind of component from the base
 * bag, then from the next bag, and returns their union in a new hash set. No state is kept besides
 * the two bags, so every call reflects their contents at that moment, while a set already returned
 * does not follow later changes.
 */
package com.tibco.genxdm.processor.xslt.schema;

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

class ChainedComponentBag
	implements ComponentBag
{
	/**
	 * Neither bag is copied here; both are read again on every getter call.
	 */
	public ChainedComponentBag(final ComponentBag base, final ComponentBag next)
	{
		m_next = next;
		m_base = base;
	}

	@Override
	public  Iterable<AttributeGroupDefinition> getAttributeGroups()
	{
		// A hash set drops any component equal to one already added, so a component present in
		// both bags appears once, and iteration order follows hashing rather than base-then-next.
		HashSet<AttributeGroupDefinition> retval = new HashSet<AttributeGroupDefinition>();
		// Base items go in first; when an equal item comes later from the next bag, HashSet.add
		// leaves the stored base instance in place.
		for(AttributeGroupDefinition item : m_base.getAttributeGroups()){
			retval.add(item);
		}
		for(AttributeGroupDefinition item : m_next.getAttributeGroups()){
			retval.add(item);
		}
		return retval;
	}

	@Override
	public  Iterable<AttributeDefinition> getAttributes()
	{
		HashSet<AttributeDefinition> retval = new HashSet<AttributeDefinition>();
		for(AttributeDefinition item : m_base.getAttributes()){
			retval.add(item);
		}
		for(AttributeDefinition item : m_next.getAttributes()){
			retval.add(item);
		}
		return retval;
	}

	@Override
	public  Iterable<ComplexType> getComplexTypes()
	{
		// Same union pattern as the other getters; for example, two base complex types plus one
		// next type equal to one of them yield a set of two.
		HashSet<ComplexType> retval = new HashSet<ComplexType>();
		for(ComplexType item : m_base.getComplexTypes()){
			retval.add(item);
		}
		for(ComplexType item : m_next.getComplexTypes()){
			retval.add(item);
		}
		return retval;
	}

	@Override
	public  Iterable<ElementDefinition> getElements()
	{
		HashSet<ElementDefinition> retval = new HashSet<ElementDefinition>();
		for(ElementDefinition item : m_base.getElements()){
			retval.add(item);
		}
		for(ElementDefinition item : m_next.getElements()){
			retval.add(item);
		}
		return retval;
	}

	@Override
	public  Iterable<IdentityConstraint> getIdentityConstraints()
	{
		HashSet<IdentityConstraint> retval = new HashSet<IdentityConstraint>();
		for(IdentityConstraint item : m_base.getIdentityConstraints()){
			retval.add(item);
		}
		for(IdentityConstraint item : m_next.getIdentityConstraints()){
			retval.add(item);
		}
		return retval;
	}

	@Override
	public  Iterable<ModelGroup> getModelGroups()
	{
		HashSet<ModelGroup> retval = new HashSet<ModelGroup>();
		for(ModelGroup item : m_base.getModelGroups()){
			retval.add(item);
		}
		for(ModelGroup item : m_next.getModelGroups()){
			retval.add(item);
		}
		return retval;
	}

	@Override
	public  Iterable<NotationDefinition> getNotations()
	{
		HashSet<NotationDefinition> retval = new HashSet<NotationDefinition>();
		for(NotationDefinition item : m_base.getNotations()){
			retval.add(item);
		}
		for(NotationDefinition item : m_next.getNotations()){
			retval.add(item);
		}
		return retval;
	}

	@Override
	public  Iterable<SimpleType> getSimpleTypes()
	{
		HashSet<SimpleType> retval = new HashSet<SimpleType>();
		for(SimpleType item : m_base.getSimpleTypes()){
			retval.add(item);
		}
		for(SimpleType item : m_next.getSimpleTypes()){
			retval.add(item);
		}
		return retval;
	}

	protected final ComponentBag m_base;

	/**
	 * Unlike m_base, not final, so code in this package or a subclass could swap it; the getters
	 * read whatever bag it holds at call time.
	 */
	protected ComponentBag m_next;
}
