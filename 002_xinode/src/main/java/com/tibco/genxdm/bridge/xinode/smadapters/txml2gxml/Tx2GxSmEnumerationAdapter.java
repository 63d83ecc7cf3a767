/*
 * Wraps a list of TIBCOxml atomic values as a genXDM enumeration definition; the constructor
 * rejects a null list.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.xml.data.primitive.XmlAtomicValue;

import java.util.List;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.components.EnumerationDefinition;

public class Tx2GxSmEnumerationAdapter implements EnumerationDefinition
{
	final List<XmlAtomicValue> m_atomicValues;

	public Tx2GxSmEnumerationAdapter(List<XmlAtomicValue> list)
	{
		m_atomicValues = PreCondition.assertArgumentNotNull(list);
	}

	public <A> List<A> getValue(AtomBridge<A> bridge)
	{
		// Returns the held list itself, typed as the requested element type, without converting
		// anything through the bridge.
		return (List<A>) m_atomicValues;
	}
}
