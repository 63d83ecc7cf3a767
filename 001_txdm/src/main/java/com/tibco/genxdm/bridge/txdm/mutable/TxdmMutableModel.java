/*
 * Carries out the GenXDM editing operations on XmlTreeNode trees. Each mutator first checks its
 * arguments with PreCondition, then gets a MutableNode view from Nodes.asCopyable and hands the
 * change to that view. Sibling, delete and replace operations take the view of the target's
 * parent; the other operations take the view of the node itself. Most methods quietly return, or
 * return null, when no view is produced. The single-node overloads wrap their node in a
 * UnaryIterable and pass it to the iterable versions, and the prepend methods choose between
 * append and insertBefore.
 */
package com.tibco.genxdm.bridge.txdm.mutable;

import com.tibco.genxdm.bridge.txdm.TxdmModel;
import com.tibco.genxdm.bridge.txdm.datamodel.tree.Nodes;
import com.tibco.genxdm.bridge.txdm.datamodel.tree.MutableNode;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.ArrayList;
import java.util.List;

import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.bridgekit.xs.BuiltInSchema;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.mutable.MutableModel;
import org.genxdm.mutable.NodeFactory;

/**
 * Encapsulates operations that mutate data model instances.
 */
public class TxdmMutableModel
		extends TxdmModel
		implements MutableModel<XmlTreeNode>
{
	/**
	 * The one factory handed out by getFactory, whatever context node is passed; it is fixed at
	 * construction.
	 */
	private final TxdmNodeFactory nodeFactory;

	/**
	 * The constructor is package-private, and a null factory is rejected at once.
	 */
	TxdmMutableModel(final TxdmNodeFactory nodeFactory)
	{
		this.nodeFactory = PreCondition.assertNotNull(nodeFactory, "node factory");
	}

	/**
	 * A null child is not rejected, because assertContentNode returns early on null; the null is
	 * passed on to MutableNode.appendChild.
	 */
	public void appendChild(final XmlTreeNode parent, final XmlTreeNode child)
	{
		PreCondition.assertNotNull(parent, "parent");
		PreCondition.assertTrue(parent.isDocument() || parent.isElement(), "parent must be a document or element node");
		assertContentNode(child);
		final MutableNode oo = Nodes.asCopyable(parent);
		// When Nodes.asCopyable yields nothing for the parent, the call silently does nothing instead
		// of failing.
		if (oo != null)
		{
			oo.appendChild(child);
		}
	}

	/**
	 * Children are validated inside the loop, so an invalid node partway through fails after the
	 * earlier ones have already been appended; if no view is obtained, no child is examined at
	 * all.
	 */
	public void appendChildren(final XmlTreeNode parent, final Iterable<XmlTreeNode> children)
	{
		PreCondition.assertNotNull(parent, "parent");
		PreCondition.assertTrue(parent.isDocument() || parent.isElement(), "parent must be a document or element node");
		final MutableNode oo = Nodes.asCopyable(parent);
		if (oo != null)
		{
			for (final XmlTreeNode child : children)
			{
				assertContentNode(child);
				oo.appendChild(child);
			}
		}
	}

	/**
	 * A deep copy delegates to MutableNode.copy. A shallow copy builds a fresh node of the same
	 * kind from the source's name and/or string value only. Kinds not listed yield null.
	 */
	public XmlTreeNode copyNode(final XmlTreeNode source, final boolean deep)
	{
		PreCondition.assertNotNull(source, "source");

		if (deep)
		{
			// Unlike the mutators, the deep branch does not check the asCopyable result for null
			// before calling copy.
			return Nodes.asCopyable(source).copy();
		}
		else
		{
			switch (source.getNodeKind())
			{
				case ELEMENT:
					// The new element is built from the name alone, so it carries none of the
					// source's attributes, namespaces or children.
					return Nodes.forName(source.getName());
				case TEXT:
					return Nodes.forText(source.getStringValue());

				case ATTRIBUTE:
					return Nodes.forNameValue(source.getName(), source.getStringValue());

				case NAMESPACE:
					return Nodes.forNamespace(source.getLocalName(), source.getStringValue());

				case DOCUMENT:
					// A shallow document copy keeps only the system ID, not the content.
					return Nodes.forUri(source.getSystemID());

				case PROCESSING_INSTRUCTION:
					return Nodes.forProcessingInstruction(source.getLocalName(), source.getStringValue());

				case COMMENT:
					return Nodes.forLocal(source.getStringValue());

				default:
					return null;
			}
		}
	}

	/**
	 * Removes the target from its parent and returns the removed node. Child kinds go through
	 * removeChild. Attributes are removed by name and namespaces by prefix, because they are not
	 * in the child list. The result is null when the parent yields no view, or when the kind
	 * matches no case (a document, for example).
	 */
	public XmlTreeNode delete(final XmlTreeNode target)
	{
		PreCondition.assertNotNull(target, "target");
		/*
		 * The target is only ever deleted from its immediate parent, so find that parent record and
		 * remove the target from among its cohorts.
		 */
		final XmlTreeNode parent = target.getParentNode();
		final MutableNode oo = Nodes.asCopyable(parent);

		if (oo != null)
		{
			switch (target.getNodeKind())
			{
				case ELEMENT:
					// the element children of elements are element nodes
				{
					return oo.removeChild(target);
				}
				case TEXT:
					// the text children of elements are text nodes
				{
					return oo.removeChild(target);
				}
				case ATTRIBUTE:
					// the attributes of elements are attribute nodes
				{
					return oo.removeAttribute(target.getName());
				}
				case NAMESPACE:
					// the namespaces of elements are namespace nodes
				{
					return oo.removeNamespace(target.getLocalName());
				}
				case PROCESSING_INSTRUCTION:
					// the processing instruction children of elements and documents are processing
					// instruction nodes
				{
					return oo.removeChild(target);
				}
				case COMMENT:
					// the comment children of elements and documents are comment nodes
				{
					return oo.removeChild(target);
				}
				default:
				{
					break;
				}
			}
		}
		return null;
	}

	/**
	 * Collects what removeChild returns for each child. The list stays empty when there are no
	 * children or no view.
	 */
	public Iterable<XmlTreeNode> deleteChildren(final XmlTreeNode target)
	{
		PreCondition.assertNotNull(target, "target");
		PreCondition.assertTrue(target.isDocument() || target.isElement(), "target must be a document or element node");
		final List<XmlTreeNode> deletedNodes = new ArrayList<XmlTreeNode>();
		final MutableNode oo = Nodes.asCopyable(target);
		if (oo != null)
		{
			if (oo.hasChildNodes())
			{
				for (final XmlTreeNode child : oo.getChildren())
				{
					deletedNodes.add(oo.removeChild(child));
				}
			}
		}
		return deletedNodes;
	}

	public NodeFactory<XmlTreeNode> getFactory(final XmlTreeNode context)
	{
		return nodeFactory;
	}

	/**
	 * Wraps the single node so it follows the same path as the iterable form.
	 */
	public void insertAfter(final XmlTreeNode target, final XmlTreeNode node)
	{
		insertAfter(target, new UnaryIterable<XmlTreeNode>(node));
	}

	public void insertAfter(final XmlTreeNode target, final Iterable<XmlTreeNode> children)
	{
		PreCondition.assertNotNull(target, "target");
		final XmlTreeNode parent = target.getParentNode();
		final MutableNode oo = Nodes.asCopyable(parent);
		if (oo == null)
		{
			return;
		}
		// The next sibling is read once, before anything is inserted. Each child then goes before
		// that same node, which keeps the input order: inserting A and B after T with next sibling
		// N gives T, A, B, N.
		final XmlTreeNode targetNext;
		if (target.hasNextSibling())
		{
			targetNext = target.getNextSibling();
		}
		else
		{
			targetNext = null;
		}
		// insert adjacent to the target, i.e. before its next sibling.
		if (targetNext != null)
		{
			for (final XmlTreeNode child : children)
			{
				assertContentNode(child);
				oo.insertBefore(child, targetNext);
			}
		}
		else
		{
			// it's last child; append instead.
			for (final XmlTreeNode child : children)
			{
				assertContentNode(child);
				oo.appendChild(child);
			}
		}
	}

	/**
	 * A null attribute is silently ignored. Attributes are checked only by kind, not with
	 * assertContentNode.
	 */
	public void insertAttribute(final XmlTreeNode element, final XmlTreeNode attr)
	{
		PreCondition.assertNotNull(element, "element");
		PreCondition.assertTrue(element.isElement(), "element argument must be an element");
		if (attr != null)
		{
			PreCondition.assertTrue(attr.isAttribute(), "attribute argument must be an attribute");
			final MutableNode oo = Nodes.asCopyable(element);
			if (oo == null)
			{
				return;
			}
			oo.addAttribute(attr);
		}
	}

	/**
	 * Unlike insertAttribute, this method neither asserts that the element is non-null nor checks
	 * the kind of each attribute before adding it.
	 */
	public void insertAttributes(final XmlTreeNode element, final Iterable<XmlTreeNode> attrs)
	{
		PreCondition.assertTrue(element.isElement(), "element argument must be an element");
		final MutableNode oo = Nodes.asCopyable(element);
		if (oo == null)
		{
			return;
		}
		for (final XmlTreeNode attr : attrs)
		{
			oo.addAttribute(attr);
		}
	}

	public void insertBefore(final XmlTreeNode target, final XmlTreeNode node)
	{
		insertBefore(target, new UnaryIterable<XmlTreeNode>(node));
	}

	/**
	 * Every child is inserted before the fixed target, so A and B inserted before T end up as A,
	 * B, T.
	 */
	public void insertBefore(final XmlTreeNode target, final Iterable<XmlTreeNode> children)
	{
		PreCondition.assertNotNull(target, "target");
		final XmlTreeNode parent = target.getParentNode();
		final MutableNode oo = Nodes.asCopyable(parent);
		if (oo == null)
		{
			return;
		}

		for (final XmlTreeNode child : children)
		{
			assertContentNode(child);
			oo.insertBefore(child, target);
		}
	}

	/**
	 * After adding the binding, the namespace node is looked up again by prefix, and that
	 * looked-up node is returned to the caller.
	 */
	public XmlTreeNode insertNamespace(final XmlTreeNode element, final String prefix, final String namespace)
	{
		PreCondition.assertNotNull(element, "element");
		PreCondition.assertTrue(element.isElement(), "element argument must be an element");
		final MutableNode oo = Nodes.asCopyable(element);
		if (oo == null)
		{
			return null;
		}
		else
		{
			oo.addNamespace(prefix, namespace);
			return oo.getNamespaceForPrefix(prefix);
		}
	}

	/**
	 * If the parent already has children, the new child is inserted before the first one;
	 * otherwise it is appended. The parent is dereferenced before any null assertion, and
	 * validation happens in the delegated methods.
	 */
	public void prependChild(final XmlTreeNode parent, final XmlTreeNode child)
	{
		if (!parent.hasChildNodes())
		{
			appendChild(parent, child);
		}
		else
		{
			insertBefore(parent.getFirstChild(), child);
		}
	}

	/**
	 * Same choice as prependChild; inserting before the first child keeps the input order ahead of
	 * the existing children.
	 */
	public void prependChildren(final XmlTreeNode parent, final Iterable<XmlTreeNode> children)
	{
		if (!parent.hasChildNodes())
		{
			appendChildren(parent, children);
		}
		else
		{
			insertBefore(parent.getFirstChild(), children);
		}
	}

	/**
	 * Replaces a node and returns the removed one. An attribute can be replaced only by an
	 * attribute, and a namespace only by a namespace; the old one is removed by name or prefix,
	 * then the new one is added. A content node can't be replaced by an attribute, namespace or
	 * document.
	 */
	public XmlTreeNode replace(final XmlTreeNode oldChild, final XmlTreeNode newChild)
	{
		PreCondition.assertNotNull(oldChild, "old node");
		PreCondition.assertNotNull(newChild, "new node");
		PreCondition.assertFalse(oldChild.isDocument(), "cannot replace document");
		// find the parent node
		final XmlTreeNode parent = oldChild.getParentNode();
		final MutableNode oo = Nodes.asCopyable(parent);
		if (oo == null)
		{
			return null;
		}
		else
		{
			final XmlTreeNode returnNode;
			if (oldChild.isAttribute())
			{
				if (newChild.isAttribute())
				{
					returnNode = oo.removeAttribute(oldChild.getName());
					oo.addAttribute(newChild);

				}
				else
				{
					throw new IllegalStateException("Cannot replace a " + oldChild.getNodeKind() + " with a " + newChild.getNodeKind());
				}
			}
			else if (oldChild.isNamespace())
			{
				if (newChild.isNamespace())
				{
					returnNode = oo.removeNamespace(oldChild.getLocalName());
					// The namespace is re-added from the new node's prefix (its local name) and
					// its URI (its string value), not as the node object itself.
					oo.addNamespace(newChild.getLocalName(), newChild.getStringValue());
				}
				else
				{
					throw new IllegalStateException("Cannot replace a " + oldChild.getNodeKind() + " with a " + newChild.getNodeKind());
				}
			}
			else if (newChild.isAttribute() || newChild.isNamespace() || newChild.isDocument())
			{
				throw new IllegalStateException("Cannot replace a " + oldChild.getNodeKind() + " with a " + newChild.getNodeKind());
			}
			else
			{
				// insert the new node before the old one, then remove the old one
				oo.insertBefore(newChild, oldChild);
				returnNode = oo.removeChild(oldChild);
			}
			return returnNode;
		}
	}

	/**
	 * Returns the previous string value after setting the new one. The view is not checked for
	 * null here.
	 */
	public String replaceValue(final XmlTreeNode target, final String stringValue)
	{
		PreCondition.assertNotNull(target, "target");
		final MutableNode oo = Nodes.asCopyable(target);
		final String returnValue = oo.getStringValue();
		oo.setStringValue(stringValue);
		return returnValue;
	}

	public void setIsIdAttribute(final XmlTreeNode attr, final boolean isId)
	{
		PreCondition.assertNotNull(attr, "attribute");
		if (!attr.isAttribute())
		{
			throw new IllegalArgumentException("attr argument is not an attribute");
		}
		final MutableNode oo = Nodes.asCopyable(attr);
		// True sets the xs:ID type name; false resets the type to xs:untypedAtomic.
		oo.setType(isId ? BuiltInSchema.SINGLETON.ID.getName() : BuiltInSchema.SINGLETON.UNTYPED_ATOMIC.getName());
	}

	/**
	 * Allows null, and rejects document, attribute and namespace nodes, so only element, text,
	 * comment and processing-instruction nodes pass.
	 */
	private static void assertContentNode(final XmlTreeNode child)
	{
		if (child == null)
		{
			return;
		}
		PreCondition.assertTrue(!child.isDocument() && !child.isAttribute() && !child.isNamespace(), "content node must be an element, text, comment, or processing instruction node");
	}
}
