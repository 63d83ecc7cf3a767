/*
 * Supplies common node behaviour: parent and sibling navigation over three link fields,
 * XPath-style axis iterables anchored at this node, a debugging string, and default answers for
 * kind tests and mutators. The navigation and axis methods are final, so every node kind walks the
 * tree the same way, while subclasses narrow the defaults. The static validating flag is shared by
 * all nodes and turns on extra insertion checks in subclasses that read it, such as DocumentNode.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.AncestorIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.AncestorOrSelfIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.DescendantIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.FollowingIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.FollowingSiblingIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.DescendantOrSelfIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.ParentIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.PrecedingIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.PrecedingSiblingIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.SelfIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.misc.UnaryIterable;

/**
 * Base for every node kind. It holds the parent link and a doubly linked sibling chain, which
 * ParentNode keeps consistent. Every kind test answers false here, and each subclass overrides
 * only the one that applies. The mutators for attributes, namespaces and children throw until a
 * kind that holds them overrides them.
 */
abstract class BaseNode implements MutableNode
{
    /**
     * Typed as ParentNode because only nodes that hold children can be a parent. It is null for a
     * root or a detached node, and ParentNode's link helpers set and clear it.
     */
    protected ParentNode parent;
    /**
     * Neighbours in the parent's child chain. Both are null for an only child or a detached node.
     */
    protected BaseNode previousSibling;
    protected BaseNode nextSibling;

    @Override
    public boolean isDocument()
    {
        return false;
    }

    @Override
    public boolean isElement()
    {
        return false;
    }

    @Override
    public boolean isAttribute()
    {
        return false;
    }

    @Override
    public boolean isText()
    {
        return false;
    }

    @Override
    public boolean isNamespace()
    {
        return false;
    }

    @Override
    public boolean isProcessingInstruction()
    {
        return false;
    }

    @Override
    public boolean isComment()
    {
        return false;
    }

    /**
     * ParentNode fixes this to false with a final override.
     */
    @Override
    public boolean isSpecialAttribute()
    {
        return false;
    }

    @Override
    public final XmlTreeNode getParentNode()
    {
        return parent;
    }

    @Override
    public final XmlTreeNode getRootNode()
    {
        // Recurses up the parent chain, so the result is the topmost ancestor. It is a document
        // only when the tree hangs from one; a detached node is its own root.
        if (parent != null)
        {
            return parent.getRootNode();
        }
        else
        {
            return this;
        }
    }

    /**
     * A node other than a document or element takes the base URI of its parent.
     */
    @Override
    public URI getBaseURI()
    {
        return parent != null ? parent.getBaseURI() : null;
    }

    @Override
    public URI getSystemID()
    {
        // Among the shown kinds, only DocumentNode reports a system ID.
        return null;
    }

    @Override
    public final boolean hasNextSibling()
    {
        return nextSibling != null ? true : false;
    }

    @Override
    public final XmlTreeNode getNextSibling()
    {
        return nextSibling;
    }

    @Override
    public final boolean hasPreviousSibling()
    {
        return previousSibling != null ? true : false;
    }

    @Override
    public final XmlTreeNode getPreviousSibling()
    {
        return previousSibling;
    }

    @Override
    public final Iterable<XmlTreeNode> getAncestorAxis()
    {
        // Each axis call returns a new iterable anchored at this node. The overloads taking a test
        // pass it through to that iterable.
        return new AncestorIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getAncestorAxis(XmlNodeTest test)
    {
        return new AncestorIterable(this, test);
    }

    @Override
    public final Iterable<XmlTreeNode> getAncestorOrSelfAxis()
    {
        return new AncestorOrSelfIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getAncestorOrSelfAxis(XmlNodeTest test)
    {
        return new AncestorOrSelfIterable(this, test);
    }

    @Override
    public final Iterable<XmlTreeNode> getDescendantAxis()
    {
        return new DescendantIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getDescendantAxis(XmlNodeTest test)
    {
        return new DescendantIterable(this, test);
    }

    @Override
    public final Iterable<XmlTreeNode> getDescendantOrSelfAxis()
    {
        return new DescendantOrSelfIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getDescendantOrSelfAxis(XmlNodeTest test)
    {
        return new DescendantOrSelfIterable(this, test);
    }

    @Override
    public final Iterable<XmlTreeNode> getFollowingAxis()
    {
        // The following and preceding axes have no test overload here, unlike the sibling,
        // ancestor and descendant axes.
        return new FollowingIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getFollowingSiblingAxis()
    {
        return new FollowingSiblingIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getFollowingSiblingAxis(XmlNodeTest test)
    {
        return new FollowingSiblingIterable(this, test);
    }

    /**
     * A parentless node gets a UnaryIterable over null instead of a ParentIterable built on a missing
     * parent.
     */
    @Override
    public final Iterable<XmlTreeNode> getParentAxis()
    {
        if (this.parent == null)
        {
            return new UnaryIterable<XmlTreeNode>(null);
        }
        else
        {
            return new ParentIterable(this);
        }
    }

    @Override
    public final Iterable<XmlTreeNode> getPrecedingAxis()
    {
        return new PrecedingIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getPrecedingSiblingAxis()
    {
        return new PrecedingSiblingIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getPrecedingSiblingAxis(XmlNodeTest test)
    {
        return new PrecedingSiblingIterable(this, test);
    }

    @Override
    public final Iterable<XmlTreeNode> getSelfAxis()
    {
        return new SelfIterable(this);
    }

    @Override
    public void addAttribute(XmlTreeNode attribute)
    {
        // DocumentNode overrides addAttribute only to throw the same exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public MutableNode setAttribute(QName name, String value)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MutableNode setAttribute(QName name, List<XmlAtom> value, QName type)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MutableNode removeAttribute(QName name)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MutableNode addNamespace(String prefix, String uri)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MutableNode removeNamespace(String prefix)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MutableNode appendChild(XmlTreeNode child)
    {
        // DocumentNode overrides appendChild but not insertBefore or removeChild, so on a document
        // those two still throw here; positioned insertion there goes through insertNode instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public MutableNode insertBefore(XmlTreeNode child, XmlTreeNode refChild)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MutableNode removeChild(XmlTreeNode child)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString()
    {
        // Each getter's value goes through StringBuilder.append, so a null name or namespace
        // prints as the text null. For a document with one text child "hi", the namespace and name
        // parts read "null" and the string value reads "hi". The string value is recomputed on
        // every call, concatenating a parent node's text and element children.
        StringBuilder result = new StringBuilder();

        result.append("dm:node-kind()=\"").append(getNodeKind()).append("\"");
        result.append(", dm:node-namespace()=\"").append(getNamespaceURI()).append("\"");
        result.append(", dm:node-name()=\"").append(getLocalName()).append("\"");
        result.append(", dm:string-value()=\"").append(getStringValue()).append("\"");
        return result.toString();
    }

    /**
     * Enables additional runtime checks of operations that add new nodes to the datamodel,
     * such as whether nodes were removed from any existing parent before being added.
     */
    static boolean validating = false;
}
