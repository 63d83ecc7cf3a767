/*
 * Builds each node kind of this tree model through static methods, and gives heritable special
 * attributes and namespace nodes a parent element by wrapping them. createElementWithValue,
 * createStringElement and createText turn a null string into an empty one. They then wrap it as an
 * untyped atomic value before passing it on. A static switch on BaseNode turns node validation
 * checks on or off.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.nodes;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlUntypedAtomic;
import org.genxdm.exceptions.PreCondition;

public class NodeFactory
{
	private NodeFactory()
	{
		// utility class
	}

	public static MutableNode createDocument(URI systemId)
	{
		return new DocumentNode(systemId);
	}

	public static MutableNode createElement(QName elementName)
	{
		return ElementNode.create(elementName);
	}

	public static MutableNode createTypedElement(QName elementName, QName typeName)
	{
		return ElementNode.createTyped(elementName, typeName);
	}

	/**
	 * The node comes from AttributeNode.create, reached through createElementNode, with no type
	 * name.
	 */
	public static MutableNode createElementWithValue(QName elementName, String value)
	{
		value = (value == null) ? "" : value;
		return createElementNode(elementName, new XmlUntypedAtomic(value), null);
	}

	/**
	 * Goes through AttributeNode.createFromLocalName, so the name is a plain local-name string
	 * rather than a QName.
	 */
	public static MutableNode createStringElement(String elementName, String value)
	{
		value = (value == null) ? "" : value;
		return createTypedNode(elementName, new XmlUntypedAtomic(value), null);
	}

	public static MutableNode createElementNode(QName elementName, List<XmlAtom> value, QName attrType)
	{
		return AttributeNode.create(elementName, value, attrType);
	}

	public static MutableNode createTypedNode(String elementName, List<XmlAtom> value, QName attrType)
	{
		return AttributeNode.createFromLocalName(elementName, value, attrType);
	}

	/**
	 * Unlike createText, a null value is passed through unchanged, and a TextNode is built from
	 * the raw string.
	 */
	public static MutableNode createTextNode(String value)
	{
		return new TextNode(value);
	}

	public static MutableNode createText(String value)
	{
		value = (value == null) ? "" : value;
		return createTextFromAtoms(new XmlUntypedAtomic(value));
	}

	public static MutableNode createTextFromAtoms(List<XmlAtom> value)
	{
		return TextNode2.create(value);
	}

	public static MutableNode createProcessingInstruction(String target, String data)
	{
		return new ProcessingInstructionNode(target, data);
	}

	public static MutableNode createNamespace(String prefix, String namespace)
	{
		return new NamespaceNode(prefix, namespace);
	}

	public static MutableNode copyNode(MutableNode node)
	{
		return node.copy();
	}

	/**
	 * Returns null rather than throwing when the node is not mutable, so callers must check the
	 * result.
	 */
	public static MutableNode castToNode(XmlTreeNode node)
	{
		if (node instanceof MutableNode)
		{
			return (MutableNode)node;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns null for any node other than a namespace or a heritable special attribute. The
	 * element check runs first because the parent is cast to ElementNode below.
	 */
	public static XmlTreeNode wrapWithParent(XmlTreeNode target, XmlTreeNode parent)
	{
		PreCondition.assertNotNull(target, "target");
		PreCondition.assertNotNull(parent, "parent");
		PreCondition.assertTrue(parent.isElement(), "parent must be an element");

		// only heritable special attributes and namespaces are wrapped
		if (target.isAttribute() && target.isSpecialAttribute() && (((SpecialAttributeNode)target).isHeritable()))
		{
			// Reached only after isSpecialAttribute returned true, which the cast of target relies
			// on.
			return new ParentedSpecialAttributeNode((SpecialAttributeNode)target, (ElementNode)parent);
		}
		else if (target.isNamespace())
		{
			return new ParentedNamespaceNode((NamespaceNode)target, (ElementNode)parent);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Joins canonical forms with single spaces and no outer space: atoms with forms "1" and "2.5"
	 * give "1 2.5", and an empty list gives "".
	 */
	public static String toC14NString(List<XmlAtom> list)
	{
		PreCondition.assertNotNull(list, "list");

		final StringBuilder sb = new StringBuilder();
		boolean firstPass = true;

		for (final XmlAtom atom : list)
		{
			if (firstPass)
			{
				firstPass = false;
			}
			else
			{
				sb.append(" ");
			}

			sb.append(atom.getC14NForm());
		}

		return sb.toString();
	}

	/**
	 * Enables validation checks on nodes.
	 */
	public static void enableCheck()
	{
		// The flag is static, so the change reaches every node rather than a single tree.
		BaseNode.validating = true;
	}

	/**
	 * Disables validation checks on nodes.
	 */
	public static void disableCheck()
	{
		BaseNode.validating = false;
	}
}
