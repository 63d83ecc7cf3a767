/*
 * Static factory that builds each kind of tree node and turns a string value into a single untyped
 * atom, with a null string treated as the empty string. It also wraps nodes so they can be
 * attached under another element, and joins atom lists into canonical text. It holds process-wide
 * switches: bridge and compactDecimals, which joinCanonical reads, and the validating flag on
 * BaseNode, which enableCheck and disableCheck set.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlAtomBridge;
import org.genxdm.bridgekit.atoms.XmlUntypedAtomic;
import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.types.NativeType;

public class Nodes
{
	private Nodes()
	{
	}

	public static MutableNode forUri(final URI uri)
	{
		return new DocumentNode(uri);
	}

	public static MutableNode forName(final QName name)
	{
		return ElementNode.create(name);
	}

	public static MutableNode forNames(final QName baseName, final QName elementName)
	{
		return ElementNode.copyWithNameAndType(baseName,
				elementName);
	}

	public static MutableNode forNameValue(final QName name, final String value)
	{
		// A null value becomes an empty untyped atom, so the attribute always has a value; no type
		// name is passed.
		return forNameList(name, new XmlUntypedAtomic(value == null ? "" : value), null);
	}

	public static MutableNode forLocalValue(final String name, final String value)
	{
		return forLocalList(name, new XmlUntypedAtomic(value == null ? "" : value), null);
	}

	public static MutableNode forNameList(final QName name, final List<XmlAtom> value, final QName type)
	{
		return AttributeNode.create(name, value, type);
	}

	public static MutableNode forLocalList(final String name, final List<XmlAtom> value, final QName type)
	{
		return AttributeNode.createLocal(name, value, type);
	}

	/**
	 * Despite the method's name, this builds a comment node whose content is the given string.
	 */
	public static MutableNode forLocal(final String name)
	{
		return new CommentNode(name);
	}

	public static MutableNode forText(final String text)
	{
		return forList(new XmlUntypedAtomic(text == null ? "" : text));
	}

	public static MutableNode forList(final List<XmlAtom> value)
	{
		return TextNode.create(value);
	}

	public static MutableNode forProcessingInstruction(final String target, final String value)
	{
		return new ProcessingInstructionNode(target, value);
	}

	public static MutableNode forNamespace(final String prefix, final String uri)
	{
		return new NamespaceNode(prefix, uri);
	}

	public static MutableNode copyOf(final MutableNode original)
	{
		return original.copy();
	}

	/**
	 * Returns the node itself when it is mutable and null otherwise, so callers must check the
	 * result.
	 */
	public static MutableNode asCopyable(final XmlTreeNode node)
	{
		if (node instanceof MutableNode)
		{
			return (MutableNode) node;
		}
		else
		{
			return null;
		}
	}

	// Only heritable special attributes and namespace nodes are copied; anything else yields null.
	public static XmlTreeNode copyFor(final XmlTreeNode node, final XmlTreeNode parent)
	{
		PreCondition.assertNotNull(node, "target");
		PreCondition.assertNotNull(parent, "parent");
		// Only elements may hold inherited attributes and namespace nodes, which is why the parent
		// is later cast to ElementNode.
		PreCondition.assertTrue(parent.isElement(), "parent must be an element");

		// Heritable special attributes are wrapped with the new parent. Any other attribute,
		// including a non-heritable special one, falls through to null.
		if (node.isAttribute() && node.isSpecialAttribute() && ((SpecialAttribute) node).isHeritable())
		{
			return new SpecialAttributeTreeNode((SpecialAttribute) node, (ElementNode) parent);
		}
		else if (node.isNamespace())
		{
			return new InScopeNamespace((NamespaceNode) node, (ElementNode) parent);
		}

		return null;
	}

	/**
	 * Joins the canonical forms with single spaces and no leading or trailing space; an empty list
	 * gives "".
	 */
	public static String joinC14N(final List<XmlAtom> seq)
	{
		PreCondition.assertNotNull(seq, "list");
		final StringBuilder builder = new StringBuilder();
		boolean firstItem = true;
		for (final XmlAtom item : seq)
		{
			if (firstItem)
			{
				firstItem = false;
			}
			else
			{
				builder.append(" ");
			}
			builder.append(item.getC14NForm());
		}
		return builder.toString();
    }

	static String joinCanonical(final List<XmlAtom> seq)
	{
		PreCondition.assertNotNull(seq, "list");
		// A configured bridge takes over the whole join, so compactDecimals has no effect while
		// bridge is set.
		if (bridge != null)
		{
			return bridge.getC14NString(seq);
		}
		else
		{
			final StringBuilder builder = new StringBuilder();
			boolean firstItem = true;
			for (final XmlAtom item : seq)
			{
				if (firstItem)
				{
					firstItem = false;
				}
				else
				{
					builder.append(" ");
				}
				String form = item.getC14NForm();
				// Drop a trailing ".0" from decimals.
				if (compactDecimals)
				{
					if (item.getNativeType() == NativeType.DECIMAL)
					{
						final int length = form.length();
						// For example, a decimal whose form is "1.0" becomes "1". The length check
						// above 2 leaves a bare ".0" unchanged.
						if (length > 2 && form.charAt(length-1) == '0' && form.charAt(length-2) == '.')
						{
							form = form.substring(0, length-2);
						}
					}
				}
				builder.append(form);
			}
			return builder.toString();
		}
    }

	public static void enableCheck()
	{
		// Sets a static flag, so the change applies to every tree at once.
		BaseNode.validating = true;
	}

	public static void disableCheck()
	{
		BaseNode.validating = false;
	}

	public static XmlAtomBridge bridge = null;
	public static boolean compactDecimals = false;

    public static final List<XmlTreeNode> EMPTY_NODES = new UnaryIterable<XmlTreeNode>(null);
}
