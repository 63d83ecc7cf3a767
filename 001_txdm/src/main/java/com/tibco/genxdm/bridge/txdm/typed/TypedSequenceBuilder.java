/*
 * Builds tree nodes from typed sequence events using NodeFactory. Each attribute, element or text
 * node is attached to the element on top of the inherited stack, or added to the top-level nodes
 * list when no element is open. startElement also pushes its new element so that later events nest
 * inside it.
 */
package com.tibco.genxdm.bridge.txdm.typed;

import com.tibco.genxdm.bridge.txdm.TxdmBuilder;
import com.tibco.genxdm.bridge.txdm.datamodel.nodes.MutableNode;
import com.tibco.genxdm.bridge.txdm.datamodel.nodes.NodeFactory;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.typed.io.SequenceBuilder;
import org.genxdm.typed.types.AtomBridge;

final class TypedSequenceBuilder extends TxdmBuilder implements SequenceBuilder<XmlTreeNode, XmlAtom>
{
	TypedSequenceBuilder(final AtomBridge<XmlAtom> atomBridge)
	{
		super(atomBridge);
	}

	public void attribute(final String namespaceURI, final String localName, final String prefix, final List<? extends XmlAtom> value, final QName type) throws GenXDMException
	{
		final QName name;
		// Only a non-empty namespace produces a qualified name; for example, a null or ""
		// namespace leaves name null, and the node is created from its local name alone.
		if (namespaceURI != null && namespaceURI.isEmpty() == false)
		{
			name = new QName(namespaceURI, localName, prefix);
		}
		else
		{
			name = null;
		}
		MutableNode atomy;
		if (name != null)
		{
			atomy = NodeFactory.createElementNode(name, value, type);
		}
		else
		{
			atomy = NodeFactory.createTypedNode(localName, value, type);
		}
		if (stack.isEmpty() == false)
		{
			// Attached to the innermost open element; with nothing open, the node becomes a
			// top-level result.
			stack.peekFirst().appendChild(atomy);
		}
		else
		{
			nodes.add(atomy);
		}
	}

	public void startElement(final String namespaceURI, final String localName, final String prefix, final QName type) throws GenXDMException
	{
		final QName name = new QName(namespaceURI, localName, prefix);
		final MutableNode element = NodeFactory.createTypedElement(name, type);
		if (stack.isEmpty() == false)
		{
			stack.peekFirst().appendNode(element);
		}
		else
		{
			nodes.add(element);
		}
		// Pushed after being attached, so the element sits under its parent and is the target for
		// events that follow.
		stack.addFirst(element);
	}

	public void text(final List<? extends XmlAtom> value) throws GenXDMException
	{
		// A null value adds nothing, while an empty list still creates a text node.
		if (value != null)
		{
			final MutableNode text = NodeFactory.createTextFromAtoms(value);
			if (stack.isEmpty() == false)
			{
				stack.peekFirst().appendNode(text);
			}
			else
			{
				nodes.add(text);
			}
		}
	}
}
