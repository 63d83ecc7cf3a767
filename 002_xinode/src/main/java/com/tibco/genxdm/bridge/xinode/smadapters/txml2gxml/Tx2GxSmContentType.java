/*
 * Holds one of four content kinds (empty, element-only, mixed or simple), together with the model
 * group use or simple type that the kind carries. The constructor that is called fixes the kind.
 * Each payload accessor asserts the matching kind first, so callers must test isSimple, isMixed or
 * isElementOnly before they read the payload.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.constraints.ModelGroupUse;
import org.genxdm.xs.types.ContentType;
import org.genxdm.xs.types.ContentTypeKind;
import org.genxdm.xs.types.SimpleType;

/**
 * An instance of a ContentType and its components (ModelGroup or SimpleType) reinterpreted
 * from a TIBCOxml Schema Model Object
 */
public class Tx2GxSmContentType implements ContentType
{

	/**
	 * Set once in each constructor; every is-method compares against it.
	 */
	private final ContentTypeKind m_kind;
	private final ModelGroupUse m_modelGroupUse;
	private final SimpleType m_simpleType;

	/**
	 * Construct an empty content type.
	 */
	public Tx2GxSmContentType()
	{
		m_modelGroupUse = null;
		m_simpleType = null;
		m_kind = ContentTypeKind.Empty;
	}

	/**
	 * Construct an element only or mixed content type.
	 */
	public Tx2GxSmContentType(ModelGroupUse mgUse, boolean mixed)
	{
		m_modelGroupUse = mgUse;
		m_simpleType = null;
		// The mixed flag only chooses between Mixed and ElementOnly; the model group use is stored
		// as given, with no null check.
		m_kind = mixed ? ContentTypeKind.Mixed : ContentTypeKind.ElementOnly;
	}

	/**
	 * Construct a simple content type.
	 */
	public Tx2GxSmContentType(SimpleType simpleType)
	{
		m_simpleType = simpleType;
		m_modelGroupUse = null;
		m_kind = ContentTypeKind.Simple;
	}

	public ModelGroupUse getContentModel()
	{
		PreCondition.assertTrue(isMixed() || isElementOnly(), "isMixed() || isElementOnly()");
		return m_modelGroupUse;
	}

	public ContentTypeKind getKind()
	{
		return m_kind;
	}

	public SimpleType getSimpleType()
	{
		PreCondition.assertTrue(isSimple(), "isSimple()");
		return m_simpleType;
	}

	public boolean isComplex()
	{
		// Relies on the kind's own classification rather than on the other predicates in this
		// class.
		return getKind().isComplex();
	}

	public boolean isElementOnly()
	{
		if (getKind() == ContentTypeKind.ElementOnly)
		{
			return true;
		}
		return false;
	}

	public boolean isEmpty()
	{
		if (getKind() == ContentTypeKind.Empty)
		{
			return true;
		}
		return false;
	}

	public boolean isMixed()
	{
		if (getKind() == ContentTypeKind.Mixed)
		{
			return true;
		}
		return false;
	}

	public boolean isSimple()
	{
		if (getKind() == ContentTypeKind.Simple)
		{
			return true;
		}
		return false;
	}
}
