package com.tibco.genxdm.bridge.txdm.datamodel.OoOO;

import com.tibco.genxdm.bridge.txdm.datamodel.A.AncestorIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.A.AxisIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.A.DescendantIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.A.DescendantOrSelfIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.A.FollowingIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.A.FollowingSiblingIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.A.L;
import com.tibco.genxdm.bridge.txdm.datamodel.A.ParentIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.A.PrecedingIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.A.PrecedingSiblingIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;

/**
 * Base for every node kind. It holds the parent link and a doubly linked sibling chain: the
 * children of a parent, or the attribute or namespace chain of an element. Every kind test
 * answers false here, and each subclass overrides the one that applies. The mutators for
 * attributes, namespaces and children throw until a kind that holds them overrides them.
 */
abstract class BaseNode implements CopyableNode
{
    /**
     * Null for a root or a detached node.
     */
    protected ParentNode parent;
    protected BaseNode previousSibling;
    protected BaseNode nextSibling;

    /**
     * Enables the integrity checks made when nodes are added, such as whether a node was removed
     * from its former parent first.
     */
    static boolean validating = false;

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
    public boolean isComment()
    {
        return false;
    }

    @Override
    public boolean isProcessingInstruction()
    {
        return false;
    }

    @Override
    public boolean isSpecialAttribute()
    {
        return false;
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
        return null;
    }

    @Override
    public final XmlTreeNode getParentNode()
    {
        return parent;
    }

    @Override
    public final XmlTreeNode getRootNode()
    {
        return parent != null ? parent.getRootNode() : this;
    }

    @Override
    public final boolean hasNextSibling()
    {
        return nextSibling != null;
    }

    @Override
    public final XmlTreeNode getNextSibling()
    {
        return nextSibling;
    }

    @Override
    public final boolean hasPreviousSibling()
    {
        return previousSibling != null;
    }

    @Override
    public final XmlTreeNode getPreviousSibling()
    {
        return previousSibling;
    }

    @Override
    public final Iterable<XmlTreeNode> getAncestorAxis()
    {
        return new AncestorIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getAncestorAxis(final XmlNodeTest test)
    {
        return new AncestorIterable(this, test);
    }

    @Override
    public final Iterable<XmlTreeNode> getAncestorOrSelfAxis()
    {
        return new AxisIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getAncestorOrSelfAxis(final XmlNodeTest test)
    {
        return new AxisIterable(this, test);
    }

    @Override
    public final Iterable<XmlTreeNode> getDescendantAxis()
    {
        return new DescendantIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getDescendantAxis(final XmlNodeTest test)
    {
        return new DescendantIterable(this, test);
    }

    @Override
    public final Iterable<XmlTreeNode> getDescendantOrSelfAxis()
    {
        return new DescendantOrSelfIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getDescendantOrSelfAxis(final XmlNodeTest test)
    {
        return new DescendantOrSelfIterable(this, test);
    }

    @Override
    public final Iterable<XmlTreeNode> getFollowingAxis()
    {
        return new FollowingIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getFollowingSiblingAxis()
    {
        return new FollowingSiblingIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getFollowingSiblingAxis(final XmlNodeTest test)
    {
        return new FollowingSiblingIterable(this, test);
    }

    @Override
    public final Iterable<XmlTreeNode> getParentAxis()
    {
        return new ParentIterable(this);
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
    public final Iterable<XmlTreeNode> getPrecedingSiblingAxis(final XmlNodeTest test)
    {
        return new PrecedingSiblingIterable(this, test);
    }

    @Override
    public final Iterable<XmlTreeNode> getSelfAxis()
    {
        return new L(this);
    }

    @Override
    public void addAttribute(final XmlTreeNode attribute)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public CopyableNode setAttribute(final QName name, final String value)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public CopyableNode setAttribute(final QName name, final List<XmlAtom> value, final QName type)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public CopyableNode removeAttribute(final QName name)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public CopyableNode addNamespace(final String prefix, final String uri)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public CopyableNode removeNamespace(final String prefix)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public CopyableNode appendChild(final XmlTreeNode child)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public CopyableNode insertBefore(final XmlTreeNode child, final XmlTreeNode refChild)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public CopyableNode removeChild(final XmlTreeNode child)
    {
        throw new UnsupportedOperationException();
    }
}
