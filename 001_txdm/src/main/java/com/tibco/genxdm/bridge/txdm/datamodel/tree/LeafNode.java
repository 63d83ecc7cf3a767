/*
 * Fixes every child, attribute and namespace query of a leaf node to an empty answer. Each
 * override is final, so no subclass can report children, attributes or namespaces through these
 * methods. Single-node lookups and the attribute string and typed value lookups return null. Node
 * iterables return Nodes.EMPTY_NODES, and attribute names come from a UnaryIterable built on null.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.misc.UnaryIterable;

/**
 * Base for the kinds that hold no children, attributes or namespaces: attributes, namespaces,
 * text, comments and processing instructions.
 */
abstract class LeafNode extends BaseNode
{
    @Override
    public final boolean hasChildNodes()
    {
        return false;
    }

    @Override
    public final XmlTreeNode getFirstChild()
    {
        return null;
    }

    @Override
    public final XmlTreeNode getLastChild()
    {
        return null;
    }

    @Override
    public final Iterable<XmlTreeNode> getChildren()
    {
        return Nodes.EMPTY_NODES;
    }

    @Override
    public final Iterable<XmlTreeNode> getChildren(final XmlNodeTest test)
    {
        return Nodes.EMPTY_NODES;
    }

    @Override
    public final boolean hasAttributes()
    {
        return false;
    }

    @Override
    public final XmlTreeNode getFirstAttribute()
    {
        return null;
    }

    @Override
    public final XmlTreeNode getAttribute(final QName name)
    {
        return null;
    }

    @Override
    public final Iterable<XmlTreeNode> getAttributes()
    {
        return Nodes.EMPTY_NODES;
    }

    @Override
    public final Iterable<QName> getAttributeNames()
    {
        // Names come from a UnaryIterable rather than Nodes.EMPTY_NODES, because that constant is
        // typed for nodes, not QNames.
        return new UnaryIterable<QName>(null);
    }

    @Override
    public final String getAttributeStringValue(final QName name)
    {
        return null;
    }

    @Override
    public final List<XmlAtom> getAttributeTypedValue(final QName name)
    {
        // Callers asking a leaf for an attribute's typed value get null here, not an empty list,
        // and must test for it.
        return null;
    }

    @Override
    public final boolean hasNamespaces()
    {
        return false;
    }

    @Override
    public final XmlTreeNode getFirstNamespace()
    {
        return null;
    }

    @Override
    public final XmlTreeNode getNamespaceForPrefix(final String prefix)
    {
        return null;
    }

    @Override
    public final Iterable<XmlTreeNode> getNamespaces()
    {
        return Nodes.EMPTY_NODES;
    }

    @Override
    public final Iterable<XmlTreeNode> getNamespacesInScope()
    {
        // In-scope namespaces are empty as well, so nothing is inherited from a parent through
        // this method.
        return Nodes.EMPTY_NODES;
    }
}
