/*
 * Combines two component providers into one lookup surface for schema components keyed by
 * qualified name or native type. Every query goes first to the next provider. The has-methods
 * return true as soon as either provider answers yes, and the get-methods fall back to base only
 * when next returns null. The three ur-type getters ask the next provider alone. The only state of
 * its own is a counter used to mint new type names, and the two providers are fixed at
 * construction.
 */
package com.tibco.genxdm.processor.xslt.schema;

import javax.xml.namespace.QName;

import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.components.AttributeDefinition;
import org.genxdm.xs.components.AttributeGroupDefinition;
import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.components.ModelGroup;
import org.genxdm.xs.components.NotationDefinition;
import org.genxdm.xs.constraints.IdentityConstraint;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.AtomicUrType;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.ComplexUrType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.SimpleUrType;
import org.genxdm.xs.types.Type;

// Looks components up in the next provider first, falling back to the base provider.
class ChainedComponentProvider
	implements ComponentProvider
{
	/**
	 * Both providers are used by lookups: each has- and get-method calls next and, on a miss,
	 * base.
	 */
	public ChainedComponentProvider(final ComponentProvider base, final ComponentProvider next)
	{
		m_base = base;
		m_next = next;
	}

	@Override
	public boolean hasAttribute(QName name)
	{
		// Short-circuits: base is asked only when next reports no attribute, so a name defined in
		// both is answered by next without touching base.
		if (m_next.hasAttribute(name))
		{
			return true;
		}
		else if (m_base.hasAttribute(name))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean hasAttributeGroup(QName name)
	{
		if (m_next.hasAttributeGroup(name))
		{
			return true;
		}
		else if (m_base.hasAttributeGroup(name))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean hasComplexType(QName name)
	{
		if (m_next.hasComplexType(name))
		{
			return true;
		}
		else if (m_base.hasComplexType(name))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean hasElement(QName name)
	{
		if (m_next.hasElement(name))
		{
			return true;
		}
		else if (m_base.hasElement(name))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean hasIdentityConstraint(QName name)
	{
		if (m_next.hasIdentityConstraint(name))
		{
			return true;
		}
		else if (m_base.hasIdentityConstraint(name))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean hasModelGroup(QName name)
	{
		if (m_next.hasModelGroup(name))
		{
			return true;
		}
		else if (m_base.hasModelGroup(name))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean hasNotation(QName name)
	{
		if (m_next.hasNotation(name))
		{
			return true;
		}
		else if (m_base.hasNotation(name))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean hasSimpleType(QName name)
	{
		if (m_next.hasSimpleType(name))
		{
			return true;
		}
		else if (m_base.hasSimpleType(name))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean hasType(QName name) {
		// Same two-step order as the kind-specific checks; a name known only to base still yields
		// true.
		if (m_next.hasType(name))
		{
			return true;
		}
		else if (m_base.hasType(name))
		{
			return true;
		}
		return false;
	}


	/**
	 * Builds names in one fixed namespace with local part type- plus the post-incremented counter,
	 * so this instance yields type-0, then type-1, and so on.
	 */
	public QName generateUniqueName()
	{
		return new QName("http://com.tibco.xslt2/typed/local-types", "type-".concat(Integer.toString(m_nextType++)));
	}

	@Override
	public AtomicType getAtomicType(final QName name)
	{
		// A null from next means absent there; base then decides, and a null from both comes back
		// as null.
		AtomicType retval = m_next.getAtomicType(name);
		if (retval == null)
		{
			retval = m_base.getAtomicType(name);
		}
		return retval;
	}

	@Override
	public AtomicType getAtomicType(NativeType name)
	{
		// The NativeType overload follows the same next-then-base order as the QName form.
		AtomicType retval = m_next.getAtomicType(name);
		if (retval == null)
		{
			retval = m_base.getAtomicType(name);
		}
		return retval;
	}

	@Override
	public AtomicUrType getAtomicUrType()
	{
		// Only next supplies the atomic ur-type; base is not consulted, and whatever next returns,
		// including null, is passed through.
		return m_next.getAtomicUrType();
	}

	@Override
	public AttributeDefinition getAttributeDeclaration(QName name)
	{
		AttributeDefinition retval = m_next.getAttributeDeclaration(name);
		if (retval == null)
		{
			retval = m_base.getAttributeDeclaration(name);
		}
		return retval;
	}

	@Override
	public AttributeGroupDefinition getAttributeGroup(QName name)
	{
		AttributeGroupDefinition retval = m_next.getAttributeGroup(name);
		if (retval == null)
		{
			retval = m_base.getAttributeGroup(name);
		}
		return retval;
	}

	@Override
	public ComplexType getComplexType(QName name)
	{
		ComplexType retval = m_next.getComplexType(name);
		if (retval == null)
		{
			retval = m_base.getComplexType(name);
		}
		return retval;
	}

	@Override
	public ComplexUrType getComplexUrType()
	{
		return m_next.getComplexUrType();
	}

	@Override
	public ElementDefinition getElementDeclaration(QName name)
	{
		ElementDefinition retval = m_next.getElementDeclaration(name);
		if (retval == null)
		{
			retval = m_base.getElementDeclaration(name);
		}
		return retval;
	}

	@Override
	public IdentityConstraint getIdentityConstraint(QName name)
	{
		IdentityConstraint retval = m_next.getIdentityConstraint(name);
		if (retval == null)
		{
			retval = m_base.getIdentityConstraint(name);
		}
		return retval;
	}

	@Override
	public ModelGroup getModelGroup(QName name)
	{
		ModelGroup retval = m_next.getModelGroup(name);
		if (retval == null)
		{
			retval = m_base.getModelGroup(name);
		}
		return retval;
	}

	@Override
	public NotationDefinition getNotationDeclaration(QName name)
	{
		NotationDefinition retval = m_next.getNotationDeclaration(name);
		if (retval == null)
		{
			retval = m_base.getNotationDeclaration(name);
		}
		return retval;
	}

	@Override
	public SimpleType getSimpleType(QName name)
	{
		SimpleType retval = m_next.getSimpleType(name);
		if (retval == null)
		{
			retval = m_base.getSimpleType(name);
		}
		return retval;
	}

	@Override
	public SimpleType getSimpleType(NativeType name)
	{
		SimpleType retval = m_next.getSimpleType(name);
		if (retval == null)
		{
			retval = m_base.getSimpleType(name);
		}
		return retval;
	}

	@Override
	public SimpleUrType getSimpleUrType()
	{
		// Like the other two ur-type getters, taken from next alone.
		return m_next.getSimpleUrType();
	}

	@Override
	public Type getTypeDefinition(QName name)
	{
		// Types of any kind are looked up by name in next, then in base; a type in next hides a
		// same-named one in base.
		Type retval = m_next.getTypeDefinition(name);
		if (retval == null)
		{
			retval = m_base.getTypeDefinition(name);
		}
		return retval;
	}

	@Override
	public Type getTypeDefinition(NativeType nativeType)
	{
		Type retval = m_next.getTypeDefinition(nativeType);
		if (retval == null)
		{
			retval = m_base.getTypeDefinition(nativeType);
		}
		return retval;
	}

	/**
	 * Per-instance counter starting at zero; it is not shared with the wrapped providers.
	 */
	private int m_nextType = 0;

	/**
	 * Fallback provider, consulted second by every name or native-type lookup.
	 */
	final ComponentProvider m_base;

	/**
	 * Primary provider, consulted first; its components shadow same-named ones in base.
	 */
	final ComponentProvider m_next;
}
