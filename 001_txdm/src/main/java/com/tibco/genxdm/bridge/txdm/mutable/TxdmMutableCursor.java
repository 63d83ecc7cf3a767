/*
 * Edits the tree at the cursor's current node. Each mutation passes the inherited node field and
 * its arguments to the MutableModel and returns the model's result, while navigation comes from
 * CursorOnModel. The delete and replace methods also move the cursor or point it at a new node, so
 * it is never left on a node taken out of the tree.
 */
package com.tibco.genxdm.bridge.txdm.mutable;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import org.genxdm.bridgekit.tree.CursorOnModel;
import org.genxdm.mutable.MutableCursor;
import org.genxdm.mutable.MutableModel;
import org.genxdm.mutable.NodeFactory;

public class TxdmMutableCursor
        extends CursorOnModel<XmlTreeNode>
        implements MutableCursor<XmlTreeNode>
{
    /**
     * Kept with its mutable type so the edit methods can call it; the same object is also handed
     * to the superclass.
     */
    private final MutableModel<XmlTreeNode> model;

    TxdmMutableCursor(final XmlTreeNode node, final MutableModel<XmlTreeNode> model)
    {
        super(node, model);
        this.model = model;
    }

    @Override
    public TxdmMutableCursor newCursor()
    {
        // The copy starts at this cursor's current node and shares the model, but each cursor
        // keeps its own node field, so later moves of one don't move the other.
        return new TxdmMutableCursor(node, model);
    }

    public void appendChild(final XmlTreeNode child)
    {
        model.appendChild(node, child);
    }

    public void appendChildren(final Iterable<XmlTreeNode> children)
    {
        model.appendChildren(node, children);
    }

    public XmlTreeNode delete()
    {
        // The node is saved first because moving rewrites node. The cursor steps to the previous
        // sibling, or failing that to the parent, and only then deletes. Deleting the first child
        // of element E therefore leaves the cursor on E. When neither move succeeds, nothing is
        // deleted and null is returned.
        final XmlTreeNode deleted = node;
        if (moveToPreviousSibling() || moveToParent())
        {
            return model.delete(deleted);
        }
        return null;
    }

    public Iterable<XmlTreeNode> deleteChildren()
    {
        return model.deleteChildren(node);
    }

    public NodeFactory<XmlTreeNode> getFactory()
    {
        return model.getFactory(node);
    }

    public void insertAfter(final XmlTreeNode sibling)
    {
        model.insertAfter(node, sibling);
    }

    public void insertAfter(final Iterable<XmlTreeNode> siblings)
    {
        model.insertAfter(node, siblings);
    }

    public void insertAttribute(final XmlTreeNode attribute)
    {
        model.insertAttribute(node, attribute);
    }

    public void insertAttributes(final Iterable<XmlTreeNode> attributes)
    {
        model.insertAttributes(node, attributes);
    }

    public void insertBefore(final XmlTreeNode sibling)
    {
        model.insertBefore(node, sibling);
    }

    public void insertBefore(final Iterable<XmlTreeNode> siblings)
    {
        model.insertBefore(node, siblings);
    }

    public void insertNamespace(final String prefix, final String uri)
    {
        model.insertNamespace(node, prefix, uri);
    }

    public void prependChild(final XmlTreeNode child)
    {
        model.prependChild(node, child);
    }

    public void prependChildren(final Iterable<XmlTreeNode> children)
    {
        model.prependChildren(node, children);
    }

    public XmlTreeNode replace(final XmlTreeNode node)
    {
        // The cursor switches to the new node only when the model reports a replaced node; on null
        // it stays where it was.
        final XmlTreeNode replaced = model.replace(this.node, node);
        if (replaced != null)
        {
            this.node = node;
        }
        return replaced;
    }

    public String replaceValue(final String value)
    {
        return model.replaceValue(node, value);
    }

}
