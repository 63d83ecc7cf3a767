/*
 * Shared base for nodes that hold children, kept as a doubly linked list from firstChild to
 * lastChild through each child's sibling fields. The protected helpers appendNode,
 * insertNodeBefore and removeNode do the splicing, and subclasses such as DocumentNode call them
 * after their own checks. The string value is built by concatenating text and element children.
 * The typed value reuses that string whenever more than one text child, or any element child,
 * contributes. setStringValue and setTypedValue replace all children with either one text node or
 * none.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.nodes;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.ChildIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;
import java.util.List;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlUntypedAtomic;

abstract class ParentNode extends BaseNode
{
    /**
     * Both are null or both non-null; firstChild.previousSibling and lastChild.nextSibling stay
     * null.
     */
    protected BaseNode firstChild = null;
    protected BaseNode lastChild = null;
    /**
     * Null means this node declares no base URI of its own, so the lookup defers to the parent.
     * DocumentNode overrides getBaseURI and does not read this field.
     */
    protected URI declaredBaseUri = null;

    @Override
    public final boolean isSpecialAttribute()
    {
        return false;
    }

    @Override
    public URI getBaseURI()
    {
        if (declaredBaseUri != null)
        {
            return declaredBaseUri;
        }
        else
        {
            // Walks up until some ancestor declares a base URI; a parentless node with none yields
            // null.
            return parent != null ? parent.getBaseURI() : null;
        }
    }

    @Override
    public final boolean hasChildNodes()
    {
        return firstChild != null ? true : false;
    }

    @Override
    public final Iterable<XmlTreeNode> getChildren()
    {
        return new ChildIterable(this);
    }

    @Override
    public final Iterable<XmlTreeNode> getChildren(XmlNodeTest test)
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
        // An empty element has no typed value (null), while an empty document gives an untyped
        // empty string.
        if (firstChild == null)
        {
            if (isElement())
                return null;
            else
                return new XmlUntypedAtomic("");
        }
        // A single text child gives its own typed value; a single element child,
        // or any single child of a document, gives the string value of this node.
        if (firstChild == lastChild)
        {
            if (firstChild.isText())
            {
                return firstChild.getTypedValue();
            }
            if (firstChild.isElement() || isDocument())
            {
                return new XmlUntypedAtomic(getStringValue());
            }
            // Reached for a lone comment or processing instruction under an element, which gives
            // null.
            return null;
        }

        // With several children, comments and processing instructions are skipped. One text child
        // among them still yields its own typed value, but a second text or any element switches
        // to the concatenated string value. For text "a", a comment, then text "b", the second
        // text gives untyped "ab".
        List<XmlAtom> singleValue = null;
        String multiValue = null;

        BaseNode child = firstChild;
        while (child != null)
        {
            if (child.isText())
            {
                if (singleValue != null)
                {
                    multiValue = getStringValue();
                    break;
                }
                singleValue = child.getTypedValue();
            }
            else if (child.isElement())
            {
                multiValue = getStringValue();
                break;
            }
            child = child.nextSibling;
        }
        if (multiValue != null)
        {
            return new XmlUntypedAtomic(multiValue);
        }
        if (singleValue != null)
        {
            return singleValue;
        }
        // Reached when no child is text or element, for example when there are only comments.
        if (isElement())
            return null;
        else
            return new XmlUntypedAtomic("");
    }

    @Override
    public final String getStringValue()
    {
        if (firstChild == null)
        {
            return "";
        }
        String singleValue = null;
        StringBuilder multiValue = null;
        BaseNode child = firstChild;
        while (child != null)
        {
            // Only text and element children contribute. For text "a", an element whose string
            // value is "b", and a comment, the result is "ab".
            if (child.isText() || child.isElement())
            {
                // A StringBuilder is made only when a second piece appears, so a single
                // contributor's string is returned as is.
                if (singleValue == null)
                {
                    singleValue = child.getStringValue();
                }
                else if (multiValue == null)
                {
                    multiValue = new StringBuilder();
                    multiValue.append(singleValue);
                    multiValue.append(child.getStringValue());
                }
                else
                {
                    multiValue.append(child.getStringValue());
                }
            }
            child = child.nextSibling;
        }
        if (multiValue != null)
        {
            return multiValue.toString();
        }
        if (singleValue != null)
        {
            return singleValue;
        }
        return "";
    }

    @Override
    public final void setStringValue(String value)
    {
        XmlUntypedAtomic atom = null;

        // Null and empty strings both clear the children rather than leaving an empty text node.
        if (value != null && !value.isEmpty())
        {
            atom = new XmlUntypedAtomic(value);
        }

        setTypedValue(atom);
    }

    @Override
    public final void setTypedValue(List<XmlAtom> typedValue)
    {
        // Either way the existing head and tail are dropped; a non-empty value becomes one child
        // built by TextNode2.create.
        if ((typedValue == null) || (typedValue.isEmpty()))
        {
            this.firstChild = null;
            this.lastChild = null;
        }
        else
        {
            this.firstChild = null;
            this.lastChild = null;
            this.appendNode(TextNode2.create(typedValue));
        }
    }

    /**
     * Precondition: the child is not linked elsewhere, because its parent and sibling fields are
     * overwritten without unlinking it from any old chain.
     */
    protected final void appendNode(BaseNode child)
    {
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
            BaseNode oldLast = lastChild;
            lastChild = child;
            oldLast.nextSibling = child;
            child.parent = this;
            child.previousSibling = oldLast;
            child.nextSibling = null;
        }
    }

    /**
     * A null reference appends. Otherwise the child goes just before ref, and lastChild is left
     * alone because ref stays after it. For children A and B with ref B, inserting C gives A, C,
     * B.
     */
    protected final void insertNodeBefore(BaseNode child, BaseNode ref)
    {
        if (ref != null)
        {
            BaseNode oldPrevious = ref.previousSibling;
            if (oldPrevious != null)
            {
                oldPrevious.nextSibling = child;
            }
            ref.previousSibling = child;
            child.parent = this;
            child.previousSibling = oldPrevious;
            child.nextSibling = ref;
            if (ref == firstChild)
            {
                firstChild = child;
            }
        }
        else
        {
            appendNode(child);
        }
    }

    protected final void removeNode(BaseNode child)
    {
        // Membership is judged by the child's parent link alone.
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
        // Clearing the child's links lets it be inserted elsewhere, including past the validating
        // checks that look for a neighbour still pointing back.
        child.parent = null;
        child.previousSibling = null;
        child.nextSibling = null;
    }

    protected final void copyChildrenTo(MutableNode result)
    {
        if (firstChild == null)
        {
            return;
        }
        BaseNode child = firstChild;
        while (child != null)
        {
            // Copies are added in sibling order through the target's appendChild, so the target's
            // own insertion rules apply to each copy.
            result.appendChild(child.copy());
            child = child.nextSibling;
        }
    }
}
