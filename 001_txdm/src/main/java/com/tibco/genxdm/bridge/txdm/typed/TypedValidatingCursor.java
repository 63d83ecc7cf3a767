/*
 * Walks a tree from the cursor's position and sends its content as typed events to a handler, and
 * also acts as a handler itself, writing the types and typed values it receives back onto the same
 * nodes. During the walk, each element is recorded as a StartTag and each non-blank text node as a
 * TextNode in pendingChildren. A typed startElement claims the first pending tag with a matching
 * name and makes it currentStartTag, and later attribute, namespace and text events apply to that
 * tag. Text, comment, processing-instruction and endElement events clear it. Nodes are cast to
 * MutableNode so they can be updated in place.
 */
package com.tibco.genxdm.bridge.txdm.typed;

import com.tibco.genxdm.bridge.txdm.datamodel.nodes.MutableNode;
import com.tibco.genxdm.bridge.txdm.datamodel.nodes.NodeFactory;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.tree.CursorOnTypedModel;
import org.genxdm.bridgekit.validation.ChildNode;
import org.genxdm.bridgekit.validation.StartTag;
import org.genxdm.bridgekit.validation.TextNode;
import org.genxdm.bridgekit.validation.ValidatingCursor;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.io.SequenceHandler;

@SuppressWarnings("synthetic-access")
class TypedValidatingCursor extends CursorOnTypedModel<XmlTreeNode, XmlAtom> implements ValidatingCursor<XmlTreeNode, XmlAtom>
{
	TypedValidatingCursor(final XmlTreeNode root, final TypedModel<XmlTreeNode, XmlAtom> model)
	{
		super(root, model);
	}

	/**
	 * Emission starts from whatever node the cursor is on when write is called.
	 */
	public void write(final SequenceHandler<XmlAtom> handler, final boolean preserve)
	{
		writeNode(handler);
	}

	public void attribute(final String namespaceURI, final String localName, final String prefix, final List<? extends XmlAtom> value, final QName type) throws GenXDMException
	{
		// A recorded attribute with a matching name gets the new type and typed value; a name the
		// walk never recorded becomes a new typed attribute on the element. With no current start
		// tag, the event changes nothing.
		boolean found = false;
		if (currentStartTag != null && currentStartTag.attributes != null)
		{
			for (final XmlTreeNode attr : currentStartTag.attributes)
			{
				if (model.getNamespaceURI(attr).equals(namespaceURI) && model.getLocalName(attr).equals(localName))
				{
					found = true;
					((MutableNode) attr).setType(type);
					((MutableNode) attr).setTypedValue(value);
					break;
				}
			}
		}
		if (found == false && currentStartTag != null)
		{
			((MutableNode) currentStartTag.element).createTypedAttribute(new QName(namespaceURI, localName), value, type);
		}
	}

	public void startElement(final String namespaceURI, final String localName, final String prefix, final QName type) throws GenXDMException
	{
		// Any type whose local name is "untyped", in any namespace, is stored as null, so the
		// element ends up with no type annotation.
		final QName xsitype = (type != null && type.getLocalPart().equals("untyped")) ? null : type;

		boolean found = false;
		// The first pending start tag with a matching name is claimed, so repeated same-named
		// elements match in document order; the removal is followed straight away by break, so the
		// iterator is never advanced after the list changes.
		for (final ChildNode child : pendingChildren)
		{
			if (child.isStartTag())
			{
				final StartTag tag = (StartTag) child;
				if (model.getNamespaceURI((XmlTreeNode) tag.element).equals(namespaceURI) && model.getLocalName((XmlTreeNode) tag.element).equals(localName))
				{
					((MutableNode) tag.element).setType(xsitype);
					currentStartTag = tag;
					pendingChildren.remove(child);
					found = true;
					break;
				}
			}
		}
		// If no pending tag matches, the error names both the element and the type it was to
		// receive.
		if (!found)
		{
			throw new GenXDMException("validation error; can't find the element {" + namespaceURI + "}" + localName + " to annotate as "
					+ (xsitype == null ? "null" : "{" + xsitype.getNamespaceURI() + "}" + xsitype.getLocalPart()));
		}
	}

	public void text(final List<? extends XmlAtom> value) throws GenXDMException
	{
		// The canonical string is used only to test for blankness; whitespace-only values change
		// nothing, but they still clear currentStartTag.
		final String text = NodeFactory.toC14NString(value);
		if (text.trim().isEmpty() == false)
		{
			boolean found = false;
			// The earliest pending text node takes the value; if none is pending, the value goes
			// onto the current element instead.
			for (final ChildNode child : pendingChildren)
			{
				if (child.isText())
				{
					((MutableNode) ((TextNode) child).content).setTypedValue(value);
					pendingChildren.remove(child);
					found = true;
					break;
				}
			}
			if (found == false)
			{
				if (currentStartTag != null)
				{
					((MutableNode) currentStartTag.element).setTypedValue(value);
				}
				else
				{
					// State is cleared before throwing, so the cursor holds no stale tag after the
					// failure.
					currentStartTag = null;
					throw new GenXDMException("validation error; can't find the text node to update");
				}
			}
		}
		// Any text ends the start tag's scope, so later attribute or namespace events have no
		// target.
		currentStartTag = null;
	}

	/**
	 * In this untyped form, an attribute already recorded on the tag is left untouched; a missing
	 * one is created with the plain string value.
	 */
	public void attribute(final String namespaceURI, final String localName, final String prefix, final String value, final DtdAttributeKind type)
		throws GenXDMException
	{
		boolean found = false;
		if (currentStartTag != null && currentStartTag.attributes != null)
		{
			for (final XmlTreeNode attr : currentStartTag.attributes)
			{
				if (model.getNamespaceURI(attr).equals(namespaceURI) && model.getLocalName(attr).equals(localName))
				{
					found = true;
					break;
				}
			}
		}
		if (found == false && currentStartTag != null)
		{
			((MutableNode) currentStartTag.element).createAttribute(new QName(namespaceURI, localName), value);
		}
	}

	public void comment(final String content) throws GenXDMException
	{
		currentStartTag = null;
	}

	public void endDocument() throws GenXDMException
	{
		// nothing
	}

	public void endElement() throws GenXDMException
	{
		currentStartTag = null;
	}

	public void namespace(final String prefix, final String namespaceURI) throws GenXDMException
	{
		// The same prefix bound to the same URI changes nothing; the same prefix bound to a
		// different URI throws. For example, a tag holding p to urn:a that receives ("p", "urn:b")
		// fails, and an unseen prefix is added to the element.
		boolean found = false;
		if (currentStartTag != null && currentStartTag.bindings != null)
		{
			for (final String nsp : currentStartTag.bindings.keySet())
			{
				if (nsp.equals(prefix))
				{
					final String registeredNS = currentStartTag.bindings.get(nsp);
					if (registeredNS.equals(namespaceURI))
					{
						found = true;
					}
					else
					{
						throw new GenXDMException("prefix " + prefix + " for namespace " + namespaceURI + " already bound to " + registeredNS);
					}
					break;
				}
			}
		}
		if (found == false && currentStartTag != null)
		{
			((MutableNode) currentStartTag.element).createNamespace(prefix, (namespaceURI == null || !namespaceURI.isEmpty()) ? namespaceURI : null);
		}
	}

	public void processingInstruction(final String target, final String data) throws GenXDMException
	{
		currentStartTag = null;
	}

	public void startDocument(final URI uri, final String version) throws GenXDMException
	{
		// nothing
	}

	public void startElement(final String namespaceURI, final String localName, final String prefix) throws GenXDMException
	{
		// Only the typed startElement can claim a pending tag, so the untyped form is rejected.
		throw new GenXDMException("untyped start-element");
	}

	public void text(final String content) throws GenXDMException
	{
		// Non-blank untyped text uses up the earliest pending text node without annotating it,
		// keeping later typed text aligned with later nodes.
		currentStartTag = null;
		if (content.trim().isEmpty() == false)
		{
			for (final ChildNode child : pendingChildren)
			{
				if (child.isText())
				{
					pendingChildren.remove(child);
					break;
				}
			}
		}
	}

	public void close() throws IOException
	{
		// nothing
	}

	public void flush() throws IOException
	{
		// nothing
	}

	private void writeNode(final SequenceHandler<XmlAtom> handler)
	{
		// Each branch leaves the cursor back on the node it started from, which the caller's
		// sibling loop depends on.
		switch (node.getNodeKind())
		{
			case DOCUMENT:
			{
				handler.startDocument(node.getSystemID(), null);
				if (hasChildren())
				{
					moveToFirstChild();
					writeNode(handler);
					while (hasNextSibling())
					{
						moveToNextSibling();
						writeNode(handler);
					}
					moveToParent();
				}
				handler.endDocument();
				break;
			}
			case ELEMENT:
			{
				// The tag is recorded before the event is sent, so a typed startElement that
				// arrives back at this cursor can find it.
				final StartTag tag = new StartTag(node);
				pendingChildren.add(tag);
				handler.startElement(getNamespaceURI(), getLocalName(), getPrefix(), getTypeName());
				for (final NamespaceBinding binding : getNamespaceBindings())
				{
					if (tag.bindings == null)
					{
						// The bindings map and attributes list are created only when needed and
						// stay null otherwise; the handler-side methods check for that null.
						tag.bindings = new HashMap<String, String>();
					}
					tag.bindings.put(binding.getPrefix(), binding.getNamespaceURI());
					handler.namespace(binding.getPrefix(), binding.getNamespaceURI());
				}
				for (final QName attribute : getAttributeNames(true))
				{
					// The cursor steps onto each attribute to read its name, prefix and type, then
					// returns to the element before the next one.
					moveToAttribute(attribute.getNamespaceURI(), attribute.getLocalPart());
					if (tag.attributes == null)
					{
						tag.attributes = new ArrayList<XmlTreeNode>();
					}
					// Here node is the attribute itself, because the cursor has moved onto it.
					tag.attributes.add(node);
					handler.attribute(getNamespaceURI(), getLocalName(), getPrefix(), node.getTypedValue(), getTypeName());
					moveToParent();
				}
				if (hasChildren())
				{
					moveToFirstChild();
					writeNode(handler);
					while (hasNextSibling())
					{
						moveToNextSibling();
						writeNode(handler);
					}
					moveToParent();
				}
				handler.endElement();
				break;
			}
			case ATTRIBUTE:
			{
				// written with the owning element
				break;
			}
			case NAMESPACE:
			{
				// written with the owning element
				break;
			}
			case TEXT:
			{
				// Only non-blank text is recorded as pending, matching the blankness test in the
				// text handlers. A typed value is sent even for blank text, and nothing is sent
				// when none is stored.
				if (getStringValue().trim().isEmpty() == false)
				{
					final TextNode tn = new TextNode(node);
					pendingChildren.add(tn);
				}
				if (node.getTypedValue() != null)
				{
					handler.text(node.getTypedValue());
				}
				break;
			}
			case COMMENT:
			{
				handler.comment(node.getStringValue());
				break;
			}
			case PROCESSING_INSTRUCTION:
			{
				handler.processingInstruction(node.getLocalName(), node.getStringValue());
				break;
			}
			default:
			{
				// Any other node kind fails with its kind as the message.
				throw new AssertionError(getNodeKind());
			}
		}
	}

	/**
	 * Tags and text nodes in walk order; entries are removed as they are claimed.
	 */
	private List<ChildNode<XmlTreeNode>> pendingChildren = new ArrayList<ChildNode<XmlTreeNode>>();
	/**
	 * The tag most recently claimed by startElement, or null when no tag is open for attribute or
	 * namespace updates.
	 */
	private StartTag<XmlTreeNode> currentStartTag;
}
