package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.NameIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.NamespaceIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.AttributeIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.atoms.XmlAnyURI;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlUntypedAtomic;
import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.bridgekit.xs.BuiltInSchema;
import org.genxdm.io.ContentHandler;
import org.genxdm.names.NamespaceResolver;
import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.io.SequenceHandler;

/**
 * Attributes and namespace declarations are kept in separate chains, starting at firstAttribute
 * and firstNamespace, followed through nextSibling and linked back through previousSibling. Prefixes resolve
 * through a NamespaceScope cache, which an element without declarations shares with its element
 * parent.
 */
public final class ElementNode
extends ParentNode
implements Cloneable
,NamespaceResolver
,PrefixResolver

{
    /**
     * New elements are clones of this prototype, so each starts with the untyped type set by the
     * constructor.
     */
    private static final ElementNode PROTOTYPE = new ElementNode();

    private ElementNode()
    {
        type = BuiltInSchema.SINGLETON.UNTYPED.getName();
    }

    static ElementNode create (QName name)
    {
        return copyWithNameAndType (name, null);
    }    // create      

    /**
     * A null type keeps the prototype's untyped type.
     */
    static ElementNode copyWithNameAndType (QName name, QName type)
    {
        try
        {
            ElementNode copy = (ElementNode)PROTOTYPE.clone();
            copy.name = name;
            if (type != null)
                copy.type = type;
            // validating is not set here.
            return copy;
        }
        catch (CloneNotSupportedException cnse)
        {
            return null;
        }
    }    // copyWithNameAndType

    /**
     * Returns the kind of this node.
     */
    @Override
    public final NodeKind getNodeKind()
    {
        return NodeKind.ELEMENT;
    }    // getNodeKind

    @Override
    public final boolean isElement()
    {
        return true;
    }    // isElement

    // ////////////////////////////////////////////////////
    // methods specific to element
    // ////////////////////////////////////////////////////
    /** Provides the name of this element. */
    @Override
    public final QName getName()
    {
        return name;
    }    // getName

    /** Provides the local name of this element. */
    @Override
    public final String getLocalName()
    {
        return name.getLocalPart();
    }    // getLocalName

    /** Provides the namespace of this element. */
    @Override
    public final String getNamespaceURI()
    {
        return name.getNamespaceURI();
    }    // getNamespaceURI

    @Override
    public final boolean hasAttributes()
    {
        if (firstAttribute != null)
            return true;
        return false;
    }    // hasAttributes

    @Override
    public final Iterable<QName> getAttributeNames()
    {
        if (firstAttribute != null)
            return new NameIterable(new AttributeIterable(this));
        else
        {
            return new UnaryIterable<QName> (null);
        }
    }    // getAttributeNames

    @Override
    public final Iterable<XmlTreeNode> getAttributes()
    {
        if (firstAttribute != null)
            return new AttributeIterable(this);
        else
            return Nodes.EMPTY_NODES;
    }    //getAttributes()

    @Override
    public final XmlTreeNode getAttribute (QName name)
    {
        // In general, when searching for something specific by name, we don't care about
        // special attributes.

        AttributeNode currAttr = firstAttribute;
        while (currAttr != null)
        {
            // QName.equals compares only namespace URI and local part, so a lookup matches
            // whatever prefix either name carries.
            if (currAttr.name.equals (name))
                return currAttr;
            currAttr = (AttributeNode)currAttr.nextSibling;
        }
        return null;
    }    // getAttribute(QName)

    @Override
    public final String getAttributeStringValue (QName name)
    {
        // We might have a problem. We don't expect that this will ever
        // get called on a special attribute, e.g. xml:base. If it does,
        // "typedValue" will not be right...

        AttributeNode currAttr = firstAttribute;
        while (currAttr != null)
        {
            if (currAttr.name.equals (name))
                return currAttr.getStringValue();
            currAttr = (AttributeNode)currAttr.nextSibling;
        }
        return null;
    }    // getAttributeStringValue(QName)

    @Override
    public final List<XmlAtom> getAttributeTypedValue (QName name)
    {
        // Returns the attribute's own list, not a copy, so changes made by the caller reach the
        // attribute.
        AttributeNode currAttr = firstAttribute;
        while (currAttr != null)
        {
            if (currAttr.name.equals (name))
                return currAttr.typedValue;
            currAttr = (AttributeNode)currAttr.nextSibling;
        }
        return null;
    }    // getAttributeTypedValue(QName)

    /**
     * Checked only when validating. An attribute counts as still attached when a neighbour's link
     * points back at it.
     */
    private void validateAttribute (AttributeNode attr)
    {
        // The attribute belonging to more than one node invariant:
        if (validating && ((attr.previousSibling != null && attr == attr.previousSibling.nextSibling) || (attr.nextSibling != null && attr == attr.nextSibling.previousSibling)))
            throw new IllegalArgumentException ("A node to be added must first be removed from its current parent");
    }    // validateAttribute

    /**
     * Appends the given attribute, replacing an attribute of the same name.
     */
    @Override
    public void addAttribute (XmlTreeNode attribute)
    {
        AttributeNode attr = (AttributeNode)attribute;
        QName attrName = attr.name;
        // Validation runs before anything is removed, so a rejected attribute leaves the existing
        // one in place.
        validateAttribute (attr);

        // Removing the existing same-named attribute first keeps names unique, so the first-match
        // searches find the new one. Removing an xml:base clears baseURI, and appendAttribute sets
        // it again from the new attribute.
        if (getAttribute (attrName) != null)
            removeAttribute (attrName);

        appendAttribute (attr);
    }    // addAttribute

    /**
     * Sets the attribute with the given name and <code>String</code> value.
     */
    @Override
    public MutableNode setAttribute (QName name, String stringValue)
    {
        // This actually covers both new and pre-existing attributes.
        AttributeNode attr = (AttributeNode)getAttribute (name);
        if (attr == null)
        {
            attr = AttributeNode.create (name, new XmlUntypedAtomic (stringValue), null);
            appendAttribute (attr);
        }
        else
        {
            attr.setStringValue (stringValue);

            // This method provides us with a particularly easy way to set the value of
            // a special attribute.
            if (attr.isSpecialAttribute())
            {
                SpecialAttribute.convertValue ((SpecialAttribute)attr);
                // In addition if this is an xml:base, we set the baseURI.
                // Note we've already (potentially) cleared (losing the old value)
                // and then we update this cache value here as a consequence of
                // having set a new value.
                if (((SpecialAttribute)attr).isXMLBase())
                    baseURI = ((XmlAnyURI)attr.typedValue).getURI();
            }
        }
        return attr;
    }    // setAttribute(QName, String)

    /**
     * Sets the attribute with the given name and {@link List} value.
     */
    @Override
    public MutableNode setAttribute (QName name, List<XmlAtom> atomicValue, QName typeName)
    {
        // This actually covers both new and pre-existing attributes.
        AttributeNode attr = (AttributeNode)getAttribute (name);
        if (attr == null)
        {
            attr = AttributeNode.create (name, atomicValue, typeName);
            appendAttribute (attr);
        }
        else
        {
            attr.setTypedValue (atomicValue);

            // Since this is the typical way to get new data into a special
            // attribute, not just the constructor for it, we need to update the
            // contents of the value in the SpecialAttribute structure.
            if (attr.isSpecialAttribute() && ((SpecialAttribute)attr).isXMLBase())
                baseURI = ((XmlAnyURI)attr.typedValue.get (0)).getURI();

            // Of course, this also implies that we might want to change the type, that is to
            // the newly supplied "atomicValue" (or "typeName").
            attr.setType (typeName);
        }
        return attr;
    }    // setAttribute(QName, List<XmlAtom>, QName)

    @Override
    public MutableNode removeAttribute (QName name)
    {
        // Returns removed attribute, or null.

        AttributeNode attr = firstAttribute;
        while (attr != null)
        {
            if (attr.name.equals (name))
            {
                // Removing xml:base clears the cached baseURI, and no other value takes its place.
                if (attr.isSpecialAttribute())
                {
                    if (((SpecialAttribute)attr).isXMLBase())
                        baseURI = null;
                }

                if (attr == firstAttribute)
                    firstAttribute = (AttributeNode)attr.nextSibling;
                if (attr.previousSibling != null)
                    attr.previousSibling.nextSibling = attr.nextSibling;
                if (attr.nextSibling != null)
                    attr.nextSibling.previousSibling = attr.previousSibling;

                return attr;
            }
            attr = (AttributeNode)attr.nextSibling;
        }    // while

        return null;
    }    // removeAttribute

    @Override
    public XmlTreeNode getFirstAttribute()
    {
        return firstAttribute;
    }

    @Override
    public final boolean hasNamespaces ()
    {
        if (firstNamespace != null)
            return true;
        return false;
    }                            // hasNamespaces

    @Override
    public final XmlTreeNode getFirstNamespace()
    {
        return firstNamespace;
    }                            // getFirstNamespace

    @Override
    public final Iterable<XmlTreeNode> getNamespaces()
    {
        if (firstNamespace != null)
            return new NamespaceIterable(this);
        else
            return Nodes.EMPTY_NODES;
    }                            // getNamespaces

    @Override
    public final Iterable<XmlTreeNode> getNamespacesInScope()
    {
        // A shared scope's nodes are bound to the parent that owns it, so an element that shares
        // one gets a scope of its own here, whose nodes are bound to this element.
        final NamespaceScope scope = getNamespaceScope();
        return (scope == scopeCache ? scope : new NamespaceScope (this)).getNamespaceNodes();
    }                            // getNamespacesInScope

    @Override
    public XmlTreeNode getNamespaceForPrefix (String Prefix)
    {
        if (firstNamespace != null)
        {
            NamespaceNode nsDecl = firstNamespace;
            while (nsDecl != null)
            {
                // A null Prefix never matches, since equals(null) is false. If a prefix appears
                // twice in the chain, the first one shadows the later one.
                if (nsDecl.getLocalName().equals (Prefix))
                    return nsDecl;
                nsDecl = (NamespaceNode)nsDecl.nextSibling;
            }
            return null;
        }
        return null;
    }    // getNamespaceForPrefix

    @Override
    public MutableNode addNamespace (String prefix, String namespaceUri)
    {
        XmlTreeNode ns = getNamespaceForPrefix (prefix);
        if (ns != null)
        {
            // might be a match
            if (!ns.getStringValue().equals (namespaceUri))
            {
                // matched prefix does not match uri
                ((MutableNode)ns).setStringValue (namespaceUri);

                // The cache is patched in place only when this element's own cache is current.
                // Otherwise the element is marked stale, so the next lookup rebuilds it.
                if (!scopeStale && scopeCache != null)
                {
                    // if cached and not stale update
                    // ns is in this scope
                    scopeCache.declare ((NamespaceNode)ns);
                }
                else
                {
                    // otherwise the scope must be rebuilt
                    scopeStale = true;
                }
                staleScopes (getDescendantAxis());
            }
        }
        else
        {
            // we're the top of this chain, we need to append
            NamespaceNode newNs = new NamespaceNode (prefix, namespaceUri);
            // appendNamespace links the new declaration at the tail and patches or stales this
            // element's scope cache.
            ElementNode.this.appendNamespace (newNs);
            ns = newNs;
        }

        return (MutableNode)ns;
    }                            // setNamespace

    @Override
    public MutableNode removeNamespace (String Prefix)
    {
        if (firstNamespace != null)
        {
            NamespaceNode ns = firstNamespace;
            while (ns != null)
            {
                if (ns.getLocalName().equals (Prefix))
                {
                    // Same cache rule as in addNamespace: patch a current cache, otherwise mark the
                    // element stale.
                    if (!scopeStale && scopeCache != null)
                    {
                        // if scopeCache is not null then the top of scope is us
                        scopeCache.remove (Prefix);
                    }
                    else
                    {
                        // we must be stale to remove this
                        scopeStale = true;
                    }
                    staleScopes (getDescendantAxis());

                    if (ns == firstNamespace)
                        firstNamespace = (NamespaceNode)ns.nextSibling;
                    if (ns.previousSibling != null)
                        ns.previousSibling.nextSibling = ns.nextSibling;
                    if (ns.nextSibling != null)
                        ns.nextSibling.previousSibling = ns.previousSibling;

                    return ns;
                }
                ns = (NamespaceNode)ns.nextSibling;
            }
            return null;
        }
        return null;
    }    // removeNamespace

    /**
     * This function is for use when all tests have been done on the insertion points
     * so the correctness of the tree structure is guaranteed.
     * 
     * Assumes parent of inserted and previousSibling are correct
     * Assumes newly inserted or changed child elements will invalidate
     */
    @Override
    public final MutableNode appendChild (XmlTreeNode child)
    {
        // The checks run only when validating is set. Otherwise the caller must ensure the child
        // is of a legal kind and not linked elsewhere.
        BaseNode ch = (BaseNode)child;
        // we might elide these checks (which is the common use case for this)
        if (validating)
            validateInsertion (ch, null);

        appendChild (ch);

        // The moved element's cache, and the caches below it, were built for its old ancestry,
        // so they are marked stale.
        if (child.isElement())
            staleScopes (child.getDescendantOrSelfAxis());

        return (MutableNode)child;
    }

    /**
     * This function is for use when all tests have been done on the insertion points
     * so the correctness of the tree structure is guaranteed.
     * 
     * Assumes new before's parent and the new node's parent is correct
     * Assumes newly inserted or changed child elements will invalidate
     */
    @Override
    public final MutableNode insertBefore (XmlTreeNode child, XmlTreeNode refChild)
    {
        BaseNode _new = (BaseNode)child;
        BaseNode _refChild = (BaseNode)refChild;

        // we might elide these checks (which is the common use case for this)
        if (validating)
            validateInsertion (_new, _refChild);

        insertChildBefore (_new, _refChild);

        if (_new.isElement())
            staleScopes (_new.getDescendantOrSelfAxis());

        return (MutableNode)child;
    }

    /**
     * Removes a child node from this element and returns it.
     */
    @Override
    public final MutableNode removeChild (XmlTreeNode child)
    {
        if (child == null)
            throw new IllegalArgumentException ("child is null");

        removeChild ((BaseNode)child);

        if (child.isElement())
            staleScopes (child.getDescendantOrSelfAxis());

        return (MutableNode)child;
    }                            // removeChild

    @Override
    public final MutableNode copy()
    {
        // Namespaces are re-declared by prefix and URI, and attributes are copied before addAttribute
        // adds them, so no declaration or attribute node ends up in two chains.
        ElementNode copy = copyWithNameAndType (name, type);

        for (BaseNode ns = firstNamespace; ns != null; ns = (BaseNode)ns.nextSibling)
            copy.addNamespace (ns.getLocalName(), ns.getStringValue());

        for (BaseNode attr = firstAttribute; attr != null; attr = (BaseNode)attr.nextSibling)
            copy.addAttribute (attr.copy());

        copyChildrenTo (copy);

        return copy;
    }                            // copy

    @Override
    public QName getType()
    {
        return type;
    }    // getType

    @Override
    public void setType (QName newType)
    {
    	// A null type resets to untyped, the same value the private constructor sets.
    	if (newType != null)
    		type = newType;
    	else
    		// Non-validated elements have a type of untyped, not xs:anyType.
    		type = BuiltInSchema.SINGLETON.UNTYPED.getName();
    }

    @Override
    public void render (ContentHandler visitor)
    {
        // Namespaces and attributes come right after startElement and before any child, and
        // endElement closes the element last.
        visitor.startElement (
                name.getNamespaceURI(),
                name.getLocalPart(),
                name.getPrefix());

        for (NamespaceNode ns = firstNamespace; ns != null; ns = (NamespaceNode)ns.nextSibling)
            ns.render (visitor);

        for (AttributeNode attr = firstAttribute; attr != null; attr = (AttributeNode)attr.nextSibling)
            attr.render (visitor);

        for (BaseNode child = firstChild; child != null; child = child.nextSibling)
            child.render (visitor);

        visitor.endElement(); // element
    }    // render (ContentHandler)


    @Override
    public void renderTyped (SequenceHandler<XmlAtom> recipient)
    {
        recipient.startElement (name.getNamespaceURI(), name.getLocalPart(), name.getPrefix(), type);

        for (NamespaceNode ns = firstNamespace; ns != null; ns = (NamespaceNode)ns.nextSibling)
            ns.renderTyped (recipient);

        for (AttributeNode attr = firstAttribute; attr != null; attr = (AttributeNode)attr.nextSibling)
            attr.renderTyped (recipient);

        for (BaseNode child = firstChild; child != null; child = child.nextSibling)
            child.renderTyped (recipient);

        recipient.endElement(); // element
    }                            // renderTyped

    // ////////////////////////////////////////////////////
    // XPath data model
    // ////////////////////////////////////////////////////

    /**
     * @param namespaceUri
     *            The namespace uri that corresponds to the prefix that is
     *            returned.
     */
    public String getPrefix (String namespaceUri, String preferredPrefix, boolean asAttribute)
    {
        // Order of resolution: the preferred prefix if the scope binds it to namespaceUri; the
        // empty prefix, only when not asAttribute; the first non-empty bound prefix; finally the
        // prefix of this element's own name, even if no declaration in scope binds it. Returns
        // null if none applies.
        if (namespaceUri == null)
            return null;

        final NamespaceScope scopeCache = getNamespaceScope();

        if (preferredPrefix != null && scopeCache.isDeclared (preferredPrefix, namespaceUri))
            return preferredPrefix;

        if (scopeCache.isDeclared ("", namespaceUri) && !asAttribute)
            return "";

        for (String prefix : scopeCache.getPrefixes (namespaceUri))
            if (!prefix.equals ("")) // ignore default prefix
                return prefix;

        if (namespaceUri.equals (name.getNamespaceURI()))
            return name.getPrefix(); // no conflict

        return null;
    }                            // getPrefix

    public String getNamespace (String prefix)
    {
        // A null prefix is looked up as "", the default namespace.
        return (getNamespaceScope()).getUri (prefix == null ? "" : prefix);
    }                            // getNamespace

    // ////////////////////////////////////////////////////
    // non-API fields
    // ////////////////////////////////////////////////////
    NamespaceNode firstNamespace;
    private QName name;
    private QName type;
    private AttributeNode firstAttribute;

    // ////////////////////////////////////////////////////
    // Namespace invalidation scheme methods
    // ////////////////////////////////////////////////////
    // these members are responsible for the automatic invalidation and
    // dynamic namespace scheme
    private boolean scopeStale = false; // only set if false and needs to be true
    private NamespaceScope scopeCache; // we can never be more specific than this top level
                                // NamespaceScope

    @Override
    protected boolean isDocumentRoot()
    {
        if (scopeStale)
            return true;

        if (parent != null)
        {
            scopeStale = parent.isDocumentRoot();
            return scopeStale;
        }

        return scopeStale;
    }                            // isElementScopeStale

    /**
     * Three cases. An element with no declarations of its own under an element parent shares the
     * parent's cache. A top element (no parent, or a document parent) owns a root cache, rebuilt
     * in place when stale. Any other element owns a cache chained to its parent's cache, rebuilt
     * when it or any ancestor is stale.
     */
    @Override
    protected NamespaceScope getNamespaceScope()
    {
        if (firstNamespace == null && parent != null && parent.isElement())
        {
            // This path consults no cache of this element's own, so the flag can be cleared and
            // any old cache dropped. Staleness is then judged by the ancestor that owns the shared cache.
            scopeStale = false;
            scopeCache = null;
            return parent.getNamespaceScope();
        }
        else if (parent == null || parent.isDocument())
        {
            // no parent, or the parent is the document
            if (scopeStale || scopeCache == null)
            {
                // if either we or the cache have been invalidated recreate
                if (scopeCache == null)
                    scopeCache = new NamespaceScope (this);
                else
                {
                    scopeCache.clear();
                    // This is the same relink as in the element-parent branch, but with null,
                    // because a top element has no enclosing cache.
                    scopeCache.inherit ((NamespaceScope)null);
                }
                scopeStale = false;
            }
            return scopeCache;
        }
        else
        {
            // element parent, and we declare namespaces of our own
            if (scopeCache != null && !isDocumentRoot())
            {
                // we have a valid scope cache
                return scopeCache;
            }
            else if (scopeCache == null)
            {
                scopeCache = new NamespaceScope (this);
            }
            else
            {
                scopeCache.clear();
                // Rebuilding clears the cache and relinks it to the parent's current cache. The
                // parent rebuilds its own cache first if it is stale.
                scopeCache.inherit (parent.getNamespaceScope());
            }
            scopeStale = false;
            return scopeCache;
        }

    }                            // getScopeCacheImpl

    // ////////////////////////////////////////////////////
    // Private worker methods.
    // ////////////////////////////////////////////////////

    // STEADY STATE OPERATIONS
    // For elements the use of this method (validateInsertion) may be elided
    // depending on validation settings rather than always called.
    private void validateInsertion (BaseNode _new, BaseNode inserted)
    {
        // Rejects attribute, document and namespace children, an insert point that is not a child
        // of this element, a node still linked to neighbours, and a node that is this element or
        // one of its element ancestors.
        NodeKind newNodeKind = _new.getNodeKind();

        // the type of node
        if (newNodeKind == NodeKind.ATTRIBUTE || newNodeKind == NodeKind.DOCUMENT || newNodeKind == NodeKind.NAMESPACE)
            throw new IllegalArgumentException ("Invalid node type (" + newNodeKind + ") for element's child");

        // the parent of the inserted sibling
        if (inserted != null && inserted.parent != this)
            throw new IllegalArgumentException ("Insert-before node is not a child of this element");

        // the node to insert for dangling pointers
        if ((_new.previousSibling != null && _new.equals (_new.previousSibling.nextSibling)) 
                || (_new.nextSibling != null && _new.equals (_new.nextSibling.previousSibling)))
            throw new IllegalArgumentException ("A node to be added must first be removed from its current parent");

        // the node to insert for cycles
        BaseNode node = this;
        // The walk stops at the first non-element, so it covers this element and its element
        // ancestors.
        while (node != null)
        {
            if (node == _new)
                throw new IllegalArgumentException ("Cycle creation detected");
            if (node.getNodeKind() == NodeKind.ELEMENT)
                node = node.parent;
            else
                node = null;
        }
    }    // validateInsertion

    /**
     * Each append walks to the tail, so appending n attributes costs O(n²) link steps. The new
     * attribute's previousSibling points back to the former tail.
     */
    private void appendAttribute (AttributeNode attr)
    {
        // The node to insert for dangling pointers is tested elsewhere.
        // The "type" of node to insert is also tested elsewhere.
        if (firstAttribute != null)
        {
            AttributeNode existingAttribute = firstAttribute;
            while (existingAttribute.nextSibling != null)
                existingAttribute = (AttributeNode)existingAttribute.nextSibling;

            existingAttribute.nextSibling = attr;
            attr.parent = this;
            attr.previousSibling = existingAttribute;
            attr.nextSibling = null;
        }
        else
        {
            firstAttribute = attr;
            attr.parent = this;
            attr.previousSibling = null;
            attr.nextSibling = null;
        }

        if (attr.isSpecialAttribute() && ((SpecialAttribute)attr).isXMLBase())
        {
            // xml:base takes the first atom of its value, and an empty list makes get(0) throw. A
            // value that is not XmlAnyURI is parsed from its canonical form by URI.create, which
            // throws IllegalArgumentException on bad syntax.
            XmlAtom cbAttrValue = attr.typedValue.get (0);
            if (cbAttrValue != null)
            {
                if (cbAttrValue instanceof XmlAnyURI)
                    baseURI = ((XmlAnyURI)cbAttrValue).getURI();
                else
                    baseURI = URI.create (cbAttrValue.getC14NForm());
            }
        }
    }    // appendAttribute

    /**
     * Links the declaration at the tail of the chain. The scope cache is patched only if this
     * element's own cache is current; with no cache or a stale one, the element is marked stale
     * and getNamespaceScope() rebuilds. An element that gains its first declaration stops sharing its
     * parent's cache at the next lookup.
     */
    private void appendNamespace (NamespaceNode nsDecl)
    {
        // The node to insert for dangling pointers is tested elsewhere.
        // The "type" of node to insert is also tested elsewhere.
        if (firstNamespace != null)
        {
            BaseNode existingNamespace = firstNamespace;
            while (existingNamespace.getNextSibling() != null)
                existingNamespace = existingNamespace.nextSibling;

            existingNamespace.nextSibling = nsDecl;
            nsDecl.parent = this;
            nsDecl.previousSibling = existingNamespace;
            nsDecl.nextSibling = null;
        }
        else
        {
            firstNamespace = nsDecl;
            nsDecl.parent = this;
            nsDecl.previousSibling = null;
            nsDecl.nextSibling = null;
        }

        // if we're valid either the cache is valid and we can add or a new one was created
        // but if it's invalid, we need to invalidate
        if (!scopeStale && scopeCache != null) // set invalid and was valid
        {
            // add to cached scope if valid we may have no valid scope
            scopeCache.declare (nsDecl);
        }
        else
        {
            // we can't add this is valid if we have no cache
            scopeStale = true;
        }
        staleScopes (getDescendantAxis());
    }    // appendNamespace

    /**
     * Marks the scope cache of each element among the nodes stale. The elements below an element
     * keep snapshots of its bindings, and the walk up in isDocumentRoot() misses a change once
     * that element's cache is patched or rebuilt, so a change marks every element below it.
     */
    private static void staleScopes (Iterable<XmlTreeNode> nodes)
    {
        for (XmlTreeNode node : nodes)
            if (node.isElement())
                ((ElementNode)node).scopeStale = true;
    }    // staleScopes

	
}
