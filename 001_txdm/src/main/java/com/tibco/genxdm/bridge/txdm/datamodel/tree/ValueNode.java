/*
 * Base for leaf nodes whose whole content is one string. That string is the string value, the
 * typed value is a new untyped atom made from it, and any attempt to set a type name or typed
 * value is ignored.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlUntypedAtomic;
import org.genxdm.typed.io.SequenceHandler;

abstract class ValueNode extends LeafNode
{
	protected String value;

	ValueNode(final String value)
	{
		this.value = value;
	}

	@Override
	public String getNamespaceURI()
	{
		return null;
	}

	// Accessors for node value type.
	@Override
	public final String getStringValue()
	{
		return value;
	}

	@Override
	public final void setStringValue(final String value)
	{
		this.value = value;
	}

	@Override
	public final XmlAtom getTypedValue()
	{
		return new XmlUntypedAtomic(value);
	}

	@Override
	public final QName getType()
	{
		return null;
	}

	@Override
	public final void setType(final QName type)
	{
		// do nothing
	}

	@Override
	public final void setTypedValue(final List<XmlAtom> list)
	{
		// do nothing
	}

	@Override
	public final void renderTyped(final SequenceHandler<XmlAtom> consumer)
	{
		// Typed rendering is the plain render, since these nodes carry no type.
		render(consumer);
	}
}
