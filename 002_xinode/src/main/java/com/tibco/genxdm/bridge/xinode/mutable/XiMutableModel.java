package com.tibco.genxdm.bridge.xinode.mutable;

import com.tibco.genxdm.bridge.xinode.XiModel;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.values.XsID;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.genxdm.NodeKind;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.mutable.MutableModel;
import org.genxdm.mutable.NodeFactory;
import org.genxdm.typed.types.Emulation;

/**
 * Implements the genxdm mutable model by calling XiNode's own tree operations, so nodes are
 * changed in place.
 */
public class XiMutableModel extends XiModel implements MutableModel <XiNode> {
	final private XiNodeFactory m_genXdmNodeFactory;

	public XiMutableModel (final XiFactory xiFactory, final XiNodeFactory genXdmNodeFactory) {
		super (xiFactory);
		m_genXdmNodeFactory = (XiNodeFactory) PreCondition.assertArgumentNotNull (genXdmNodeFactory);
	}

	public void appendChild (final XiNode parent, final XiNode content) {
		parent.appendChild (content);
	}

	public void appendChildren (final XiNode parent, final Iterable <XiNode> content) {
		for (final XiNode c : content) {
			parent.appendChild (c);
		}
	}

	public XiNode copyNode (final XiNode item, final boolean deep) {
		// A deep copy delegates to XiNode.copy. A shallow copy rebuilds only the node itself by
		// kind, so an element comes back without its attributes or children.
		if (deep) {
			return item.copy ();
		} else {
			switch (getNodeKind (item)) {
				case ELEMENT: return m_genXdmNodeFactory.createElement (getNamespaceURIAsString (item), getLocalNameAsString (item), getPrefixStatic (item));
				case TEXT: return m_genXdmNodeFactory.createText (getStringValue (item, Emulation.C14N));
				case ATTRIBUTE: return m_genXdmNodeFactory.createAttribute (getNamespaceURIAsString (item), getLocalNameAsString (item), getPrefixStatic (item), getStringValue (item, Emulation.C14N));
				// The document URI is kept, and the doctype declaration is passed as null.
				case DOCUMENT: return m_genXdmNodeFactory.createDocument (getDocumentURI (item), null);
				case PROCESSING_INSTRUCTION: return m_genXdmNodeFactory.createProcessingInstruction (getLocalNameAsString (item), getStringValue (item, Emulation.C14N));
				case COMMENT: return m_genXdmNodeFactory.createComment (getStringValue (item, Emulation.C14N));
				default: throw new UnsupportedOperationException ();
			}
		}
	}

	public XiNode delete (final XiNode item) {
		final XiNode parent = item.getParentNode ();
		final XmlNodeKind nodeKind = item.getNodeKind ();
		// Attributes and namespaces are detached from the parent by name or prefix rather than as
		// children.
		if (nodeKind == XmlNodeKind.ATTRIBUTE) {
			return parent.removeAttribute (item.getName ());
		} else if (nodeKind == XmlNodeKind.NAMESPACE) {
			return parent.removeNamespace (item.getPrefix ());
		} else {		
			return parent.removeChild (item);
		}
	}

	public Iterable <XiNode> deleteChildren (final XiNode item) {
		final List <XiNode> retval = new ArrayList <XiNode> ();
		if (item.hasChildNodes ()) {
			final Iterator <XiNode> it = item.getChildren ();
			while (it.hasNext ()) {
				final XiNode child = it.next ();
				retval.add (child);
				item.removeChild (child);
			}
			return retval;
		} else {
			return retval;
		}
	}

	public NodeFactory <XiNode> getFactory (final XiNode item) {
		return m_genXdmNodeFactory;
	}

	/**
	 * For item A followed by B, content goes between them. When A is the last child, content is
	 * appended instead.
	 */
	public void insertAfter (final XiNode item, final XiNode content) {
		final XiNode parent = item.getParentNode ();
		final XiNode nextInsertNode = item.getNextSibling ();
		if (nextInsertNode == null) {
			parent.appendChild (content);
		} else {
			parent.insertBefore (content, nextInsertNode);
		}
	}

	public void insertAfter (final XiNode item, final Iterable <XiNode> content) {
		final XiNode parent = item.getParentNode ();
		final XiNode nextInsertNode = item.getNextSibling ();
		if (nextInsertNode == null) {
			for (final XiNode c : content) {
				parent.appendChild (c);
			}
		} else {
			// Each node goes before the same original next sibling, which keeps content order: A,
			// B with [x, y] gives A, x, y, B.
			for (final XiNode c : content) {
				parent.insertBefore (c, nextInsertNode);
			}
		}
	}

	public void insertAttribute (final XiNode element, final XiNode attribute) {
		// Anything other than an element is left unchanged.
		if (element.getNodeKind () == XmlNodeKind.ELEMENT) {
			element.setAttribute (attribute);
		}
	}

	public void insertAttributes (final XiNode element, final Iterable <XiNode> attributes) {
		if (element.getNodeKind () == XmlNodeKind.ELEMENT) {
			for (final XiNode attr : attributes) {
				element.setAttribute (attr);
			}
		} else {
			return;
		}
	}

	public void insertBefore (final XiNode item, final XiNode content) {
		final XiNode parent = item.getParentNode ();
		parent.insertBefore (content, item);
	}

	public void insertBefore (final XiNode item, final Iterable <XiNode> content) {
		final XiNode parent = item.getParentNode ();
		// Inserting each node before item keeps content order: [x, y] before B gives x, y, B.
		for (final XiNode c : content) {
			parent.insertBefore (c, item);
		}
	}

	public XiNode insertNamespace (final XiNode element, final String prefix, final String namespace) {
		// A null or empty namespace is passed on as null.
		return element.setNamespace (prefix, (namespace == null) || (namespace.length () == 0) ? null : namespace);
	}

	public void prependChild (final XiNode element, final XiNode newChild) {
		final XiNode firstChild = element.getFirstChild ();
		if (firstChild == null) {
			element.appendChild (newChild);
		} else {
			element.insertBefore (newChild, firstChild);
		}
	}

	public void prependChildren (final XiNode element, final Iterable <XiNode> content) {
		final XiNode firstChild = element.getFirstChild ();
		if (firstChild == null) {
			for (final XiNode c : content) {
				element.appendChild (c);
			}
		} else {
			// Every node goes before the original first child, so inserting [x, y] where C is
			// first yields x, y, C.
			for (final XiNode c : content) {
				element.insertBefore (c, firstChild);
			}
		}
	}

	/**
	 * Replaces either a node or attribute. If the first argument is an attribute then the second argument must also be an attribute.
	 * Additionally document nodes cannot be replaced. Finally it is an error to replace a node with an attribute or document.
	 * The same is true in the reverse sense, i.e. an attribute cannot replace a node.
	 * 
	 * @param oldChild the node or attribute to be replaced.
	 * @param newChild the node or attribute to replace old child.
	 * @return the old child that was replaced.
	 */
	public XiNode replace (final XiNode oldChild, final XiNode newChild) {
		final MutableModel <XiNode> model = this;
		PreCondition.assertArgumentNotNull (newChild, "newChild");
		PreCondition.assertArgumentNotNull (oldChild, "oldChild");
		final NodeKind oldNodeKind = model.getNodeKind (oldChild);
		final NodeKind newNodeKind = model.getNodeKind (newChild);
		PreCondition.assertTrue (oldNodeKind != NodeKind.DOCUMENT);
		final XiNode parent = oldChild.getParentNode ();

		// An attribute can only be replaced by an attribute, and a namespace only by a namespace.
		// Other nodes cannot be replaced by either of these, nor by a document.
		if (oldNodeKind == NodeKind.ATTRIBUTE) {
			if (newNodeKind != NodeKind.ATTRIBUTE) {
				throw new IllegalStateException ("Cannot replace a " + oldNodeKind + " with a " + newNodeKind);
			} else {
				final XiNode removed = parent.removeAttribute (oldChild.getName ());
				parent.setAttribute (newChild);
				return removed;
			}
		} else if (oldNodeKind == NodeKind.NAMESPACE) {
			if (newNodeKind != NodeKind.NAMESPACE) {
				throw new IllegalStateException ("Cannot replace a " + oldNodeKind + " with a " + newNodeKind);
			} else {
				final XiNode removed = parent.removeNamespace (oldChild.getPrefix ());
				parent.setNamespace (newChild);
				return removed;
			}
		} else if ((newNodeKind == NodeKind.ATTRIBUTE) || (newNodeKind == NodeKind.NAMESPACE) || (newNodeKind == NodeKind.DOCUMENT)) {
			throw new IllegalStateException ("Cannot replace a " + oldNodeKind + " with a " + newNodeKind);
		} else {
			// The new node is inserted before the old one is removed, so it takes the old node's
			// position, even when the old node is the last child.
			parent.insertBefore (newChild, oldChild);
			return parent.removeChild (oldChild);
		}
	}
	
	/**
	 * 
	 * @param item the target of the new string value: an element, document or attribute node.
	 * @return the old string value.
	 */
	public String replaceValue (XiNode item, String newValue) {
		String oldValue = item.getStringValue ();
		item.setStringValue (newValue);
		return oldValue;
	}
	
	public void setIsIdAttribute (final XiNode attribute, final boolean isId) {
		PreCondition.assertNotNull (attribute, "attribute");
		if (!isAttribute (attribute)) {
			throw new IllegalArgumentException ("Attribute argument is not an attribute");
		}
		if (!isId) {
			//if isId is false then remove ID-ness, i.e. treat the attribute as UntypedAtomic
			attribute.setStringValue (attribute.getStringValue ());
		} else {
			//else set the node's typed value to xs:ID
			try { //an Exception will be thrown if the string value is not a valid id
				// If the string is not a valid xs:ID, the exception is caught and the typed value
				// is left as it was.
				XmlTypedValue id = XsID.compile (attribute.getStringValue ());
				attribute.setTypedValue (id);
			} catch (Exception e) {
				e.printStackTrace ();
			}
		}
	}
}
