/*
 * Base for documents and elements. Children are held as a doubly linked list from firstChild to
 * lastChild, and appendChild, insertChildBefore and removeChild keep each child's parent,
 * previousSibling and nextSibling fields consistent with that list. String and typed values are
 * worked out from the children on each call rather than stored. Setting a value replaces all
 * children with at most one text node. The base URI is resolved against ancestors on demand.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.ChildIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;
import java.util.List;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlUntypedAtomic;

// Represents any node which can have children - documents and elements.
abstract class ParentNode extends BaseNode
{
	// A parent node is never a special attribute.
	@Override
    public final boolean isSpecialAttribute()
	{
		return false;
	}

    @Override
    public URI getBaseURI()
    {
		if (baseURI != null)
		{
			// A relative xml:base is resolved against the parent's base URI.
			final URI parentBase = parent != null ? parent.getBaseURI() : null;
    		return parentBase != null ? parentBase.resolve(baseURI) : baseURI;
		}
		else if (parent != null)
		{
        	return parent.getBaseURI();
		}
		return null;
	}

	@Override
	public final boolean hasChildNodes()
	{
		return (firstChild != null);
	}

	@Override
	public final Iterable<XmlTreeNode> getChildren()
	{
		return new ChildIterable(this);
	}

	@Override
	public final Iterable<XmlTreeNode> getChildren(final XmlNodeTest test)
	{
		return new ChildIterable(this, test);
	}

	@Override
	public final XmlTreeNode getFirstChild()
	{
		return firstChild;
	}

	@Override
	public final XmlTreeNode getLastChild()
	{
		return lastChild;
	}

	@Override
	public final List<XmlAtom> getTypedValue()
	{
		// An empty element has no typed value (null), while an empty document gives an empty
		// untyped atom.
		if (firstChild == null)
		{
			if (this.isElement())
			{
				return null;
			}
			else
			{
				return new XmlUntypedAtomic("");
			}
		}
		else if (firstChild == lastChild)
		{
			if (firstChild.isText())
			{
				return firstChild.getTypedValue();
			}
			else if (firstChild.isElement() || this.isDocument())
			{
				return new XmlUntypedAtomic(getStringValue());
			}
			else
			{
				return null;
			}
		}
		else
		{
			// first holds the typed value of the only text child seen so far. As soon as a second
			// text child or any element child appears, second is set, the loop ends and the whole
			// string value is used. For example, text "a", a comment, then text "b" gives untyped
			// "ab", while text "a" plus a comment gives the text's own typed value.
			List<XmlAtom> first = null;
			String second = null;
			for (BaseNode child = firstChild; child != null;)
			{
				if (child.isText())
				{
					if (first == null)
					{
						first = child.getTypedValue();
					}
					else
					{
						second = getStringValue();
						child = null;
					}
				}
				else if (child.isElement())
				{
					second = getStringValue();
					child = null;
				}
				if (child != null)
				{
					child = child.nextSibling;
				}
			}
			if (second != null)
			{
				return new XmlUntypedAtomic(second);
			}
			else if (first != null)
			{
				return first;
			}
			else if (this.isElement())
			{
				return null;
			}
			else
			{
				return new XmlUntypedAtomic("");
			}
		}
	}

	@Override
	public final String getStringValue()
	{
		if (firstChild == null)
		{
			return "";
		}
		else
		{
			String firstStr = null;
			StringBuilder result = null;
			// Only text and element children contribute, so comments and processing instructions
			// are skipped. The builder is created only when a second contributing child appears,
			// so a single contributor's string is returned as is.
			for (BaseNode child = firstChild; child != null; child = child.nextSibling)
			{
				if (child.isText() || child.isElement())
				{
					if (firstStr == null)
					{
						firstStr = child.getStringValue();
					}
					else
					{
						if (result == null)
						{
							result = new StringBuilder();
							result.append(firstStr);
						}
						result.append(child.getStringValue());
					}
				}
			}
			if (result != null)
			{
				return result.toString();
			}
			else if (firstStr != null)
			{
				return firstStr;
			}
			else
			{
				return "";
			}
		}
	}

	@Override
	public final void setStringValue(final String value)
	{
		XmlUntypedAtomic untyped = null;
		// Null and the empty string both clear the children rather than adding an empty text node.
		if (value != null && !value.isEmpty())
		{
			untyped = new XmlUntypedAtomic(value);
		}
		setTypedValue(untyped);
	}

	@Override
	public final void setTypedValue(final List<XmlAtom> value)
	{
		// Replaces all children with one text node holding the atoms; an empty or null list leaves
		// the node with no children.
		if (value != null && !value.isEmpty())
		{
			this.firstChild = null;
			this.lastChild = null;
			this.appendChild(TextNode.create(value));
		}
		else
		{
			this.firstChild = null;
			this.lastChild = null;
		}
	}

	/**
	 * Appends a child without any integrity checks.
	 */
	protected final void appendChild(final BaseNode child)
	{
		// In the empty-list case, the child becomes both the first and the last child.
		if (firstChild == null)
		{
			firstChild = child;
			lastChild = child;
			child.parent = this;
			child.previousSibling = null;
			child.nextSibling = null;
		}
		else
		{
			final BaseNode previous = lastChild;
			lastChild = child;
			previous.nextSibling = child;
			child.parent = this;
			child.previousSibling = previous;
			child.nextSibling = null;
		}
	}

	// Inserts child before oldChild, or appends it when oldChild is null.
	protected final void insertChildBefore(final BaseNode child, final BaseNode oldChild)
	{
		// oldChild is taken to be a child of this node. Only firstChild may need updating, since
		// inserting before an existing child never changes lastChild.
		if (oldChild != null)
		{
			final BaseNode before = oldChild.previousSibling;
			if (before != null)
			{
				before.nextSibling = child;
			}
			oldChild.previousSibling = child;
			child.parent = this;
			child.previousSibling = before;
			child.nextSibling = oldChild;
			if (oldChild == firstChild)
			{
				firstChild = child;
			}
		}
		else
		{
			appendChild(child);
		}
	}

	protected final void removeChild(final BaseNode child)
	{
		// Throws before any link is changed when the child belongs elsewhere. The removed child is
		// left fully unlinked, so it can be appended somewhere else.
		if (firstChild == null || child.getParentNode() != this)
		{
			throw new IllegalArgumentException("child is not a member of this node's children");
		}
		if (firstChild == child)
		{
			firstChild = child.nextSibling;
		}
		if (lastChild == child)
		{
			lastChild = child.previousSibling;
		}
		if (child.previousSibling != null)
		{
			child.previousSibling.nextSibling = child.nextSibling;
		}
		if (child.nextSibling != null)
		{
			child.nextSibling.previousSibling = child.previousSibling;
		}
		child.parent = null;
		child.previousSibling = null;
		child.nextSibling = null;
	}

	protected final void copyChildrenTo(final MutableNode parent)
	{
		if (this.firstChild != null)
		{
			// Each child's copy is appended in turn, so document order is kept.
			for (BaseNode child = firstChild; child != null; child = child.nextSibling)
			{
				parent.appendChild(child.copy());
			}
		}
	}

	/**
	 * At this level, a node is not a document root and has no namespace scope.
	 */
	protected boolean isDocumentRoot()
	{
		return false;
	}

	protected NamespaceScope getNamespaceScope()
	{
		return null;
	}

	protected BaseNode firstChild = null;
	protected BaseNode lastChild = null;
	protected URI baseURI = null;
}
