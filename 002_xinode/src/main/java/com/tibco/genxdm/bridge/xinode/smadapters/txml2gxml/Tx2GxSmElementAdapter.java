package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;

import java.util.Set;

import org.genxdm.NodeKind;
import org.genxdm.typed.types.Quantifier;
import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.constraints.IdentityConstraint;
import org.genxdm.xs.enums.DerivationMethod;
import org.genxdm.xs.types.PrimeTypeKind;
import org.genxdm.xs.types.Type;

/**
 * An adapter class for a Tx object that can be treated as a gX ElementDefinition
 */
public class Tx2GxSmElementAdapter extends Tx2GxSmDataComponentAdapter implements ElementDefinition
{
	protected SmElement m_elem;

	/**
	 * Constructor
	 */
	public Tx2GxSmElementAdapter(SmElement component, SmAdapterCache cache)
	{
		super(component, cache);
		m_elem = component;
	}

	public NodeKind getNodeKind()
	{
		return NodeKind.ELEMENT;
	}

	public PrimeTypeKind getKind()
	{
		return PrimeTypeKind.SCHEMA_ELEMENT;
	}

	public Quantifier quantifier()
	{
		return Quantifier.EXACTLY_ONE;
	}

	/**
	 * Get the disallowed substitutions; not supported by this adapter.
	 */
	public Set<DerivationMethod> getDisallowedSubtitutions()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Gets the identity constraints associated with this element; not supported by this adapter.
	 */
	public Iterable<IdentityConstraint> getIdentityConstraints()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Gets the head of the substitution group for this element declaration.
	 * 
	 * @return Always null; the head is not resolved by this adapter.
	 */
	public ElementDefinition getSubstitutionGroup()
	{
		return null;
	}

	/**
	 * Get the set of substitution group exclusions.
	 * 
	 * @return Always null; exclusions are not resolved by this adapter.
	 */
	public Set<DerivationMethod> getSubstitutionGroupExclusions()
	{
		return null;
	}

	/**
	 * Gets the members of this element's substitution group; not supported by this adapter.
	 */
	public Iterable<ElementDefinition> getSubstitutionGroupMembers()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Gets the type of the element.
	 * 
	 * @return Returns the type of the element; or null if the schema item does not have a type such as a wildcard.
	 */
	public Type getType()
	{
		SmType type = ((SmElement) getTxComponent()).getType();
		if (type != null)
		{
			if (SmSupport.isSimpleType(type))
			{
				return getAdapterCache().getSimpleType(type);
			}
			else
			{
				return getAdapterCache().getComplexType(type);
			}
		}
		return null;
	}

	/**
	 * Gets a value indicating whether there is at least one {@link IdentityConstraint} associated with this element.
	 * 
	 * @return True if there is at least one identity constraint associated with this element; False if there is not.
	 */
	public boolean hasIdentityConstraints()
	{
		return getTxmlElement().getIdentityConstraints().hasNext();
	}

	/**
	 * Determines whether the declaration names a substitution group head.
	 * 
	 * @return True if the underlying element has a substitution group; False if it does not.
	 */
	public boolean hasSubstitutionGroup()
	{
		if (getTxmlElement().getSubstitutionGroup() != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Determines whether there are any valid substitutions of this element for the instance.
	 * 
	 * @return Always false; substitution group members are not tracked by this adapter.
	 */
	public boolean hasSubstitutionGroupMembers()
	{
		return false; //TODO?
	}

	/**
	 * Indicates whether the element can be instantiated during validation of the instance. If the declaration is abstract, an element with
	 * the same name as this element can appear during validation if found in the substitution group of this element.
	 * 
	 * @return True if the element cannot be instantiated; False if it can.
	 */
	public boolean isAbstract()
	{
		return getTxmlElement().isAbstract();
	}

	/**
	 * Gets the value indicating whether this item can be set to <code>NIL</code> in the instance document.
	 * 
	 * @return True if this element can be set to <code>NIL</code> in the instance document; False otherwise.
	 */
	public boolean isNillable()
	{
		return getTxmlElement().isNillable();
	}

	public SmElement getTxmlElement()
	{
		return (SmElement) getTxComponent();
	}

}
