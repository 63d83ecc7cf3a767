package com.tibco.genxdm.bridge.txdm.datamodel.OoOO;

import com.tibco.genxdm.bridge.txdm.datamodel.A.D;
import com.tibco.genxdm.bridge.txdm.datamodel.A.O0oo;
import com.tibco.genxdm.bridge.txdm.datamodel.A.o0oO;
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
 * and firstNamespace, followed through Ô00000 and linked back through new__2. Prefixes resolve
 * through an OoOO scope cache, which an element without declarations shares with its element
 * parent.
 */
public final class ElementNode
extends P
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
    public final java.lang.String getLocalName()
    {
        return name.getLocalPart();
    }    // getLocalName

    /** Provides the namespace of this element. */
    @Override
    public final java.lang.String getNamespaceURI()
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
            return new D(new o0oO(this));
        else
        {
            return new UnaryIterable<QName> (null);
        }
    }    // getAttributeNames

    @Override
    public final Iterable<XmlTreeNode> getAttributes()
    {
        if (firstAttribute != null)
            return new o0oO(this);
        else
            return Q.o00000;
    }    //getAttributes()

    @Override
    public final XmlTreeNode getAttribute (QName name)
    {
        // In general, when searching for something specific by name, we don't care about
        // special attributes.

        A currAttr = firstAttribute;
        while (currAttr != null)
        {
            // QName.equals compares only namespace URI and local part, so a lookup matches
            // whatever prefix either name carries.
            if (currAttr.øO0000.equals (name))
                return currAttr;
            currAttr = (A)currAttr.Ô00000;
        }
        return null;
    }    // getAttribute(QName)

    @Override
    public final java.lang.String getAttributeStringValue (QName name)
    {
        // We might have a problem. We don't expect that this will ever
        // get called on a special attribute, e.g. xml:base. If it does,
        // "oo0000" will not be right...

        A currAttr = firstAttribute;
        while (currAttr != null)
        {
            if (currAttr.øO0000.equals (name))
                return currAttr.getStringValue();
            currAttr = (A)currAttr.Ô00000;
        }
        return null;
    }    // getAttributeStringValue(QName)

    @Override
    public final List<XmlAtom> getAttributeTypedValue (QName name)
    {
        // Returns the attribute's own list, not a copy, so changes made by the caller reach the
        // attribute.
        A currAttr = firstAttribute;
        while (currAttr != null)
        {
            if (currAttr.øO0000.equals (name))
                return currAttr.oo0000;
            currAttr = (A)currAttr.Ô00000;
        }
        return null;
    }    // getAttributeTypedValue(QName)

    /**
     * Checked only when validating. An attribute counts as still attached when a neighbour's link
     * points back at it.
     */
    private void validateAttribute (A attr)
    {
        // The attribute belonging to more than one node invariant:
        if (validating && ((attr.new__2 != null && attr == attr.new__2.Ô00000) || (attr.Ô00000 != null && attr == attr.Ô00000.new__2)))
            throw new IllegalArgumentException ("A node to be added must first be removed from its current parent");
    }    // validateAttribute

    /**
     * Appends the given attribute, replacing an attribute of the same name.
     */
    @Override
    public void super__8 (XmlTreeNode attribute)
    {
        A attr = (A)attribute;
        QName attrName = attr.øO0000;
        // Validation runs before anything is removed, so a rejected attribute leaves the existing
        // one in place.
        validateAttribute (attr);

        // Removing the existing same-named attribute first keeps names unique, so the first-match
        // searches find the new one. Removing an xml:base clears baseUri, and appendAttribute sets
        // it again from the new attribute.
        if (getAttribute (attrName) != null)
            super__11 (attrName);

        appendAttribute (attr);
    }    // super__8

    /**
     * Sets the attribute with the given name and <code>String</code> value.
     */
    @Override
    public o0OO super__9 (QName name, java.lang.String stringValue)
    {
        // This actually covers both new and pre-existing attributes.
        A attr = (A)getAttribute (name);
        if (attr == null)
        {
            attr = A.Ò00000 (name, new XmlUntypedAtomic (stringValue), null);
            appendAttribute (attr);
        }
        else
        {
            attr.super__4 (stringValue);

            // This method provides us with a particularly easy way to set the value of
            // a special attribute.
            if (attr.isSpecialAttribute())
            {
                ooOO.super__14 ((ooOO)attr);
                // In addition if this is an xml:base, we set the baseUri.
                // Note we've already (potentially) cleared (losing the old value)
                // and then we update this cache value here as a consequence of
                // having set a new value.
                if (((ooOO)attr).isXMLBase())
                    baseUri = ((XmlAnyURI)(Object)attr.oo0000).getURI();
            }
        }
        return attr;
    }    // super__9(QName, String)

    /**
     * Sets the attribute with the given name and {@link List} value.
     */
    @Override
    public o0OO super__10 (QName name, List<XmlAtom> atomicValue, QName New_uri)
    {
        // This actually covers both new and pre-existing attributes.
        A attr = (A)getAttribute (name);
        if (attr == null)
        {
            attr = A.Ò00000 (name, atomicValue, New_uri);
            appendAttribute (attr);
        }
        else
        {
            attr.super__5 (atomicValue);

            // Since this is the typical way to get new data into a special
            // attribute, not just the constructor for it, we need to update the
            // contents of the value in the ooOO structure.
            if (attr.isSpecialAttribute() && ((ooOO)attr).isXMLBase())
                baseUri = ((XmlAnyURI)(Object)attr.oo0000).getURI();

            // Of course, this also implies that we might want to change the type, that is to
            // the newly supplied "atomicValue" (or "New_uri").
            attr.Ò00000 (New_uri);
        }
        return attr;
    }    // super__10(QName, List<XmlAtom>, QName)

    @Override
    public o0OO super__11 (QName name)
    {
        // Returns removed attribute, or null.

        A attr = firstAttribute;
        while (attr != null)
        {
            if (attr.øO0000.equals (name))
            {
                // Removing xml:base clears the cached baseUri, and no other value takes its place.
                if (attr.isSpecialAttribute())
                {
                    if (((ooOO)attr).isXMLBase())
                        baseUri = null;
                }

                if (attr == firstAttribute)
                    firstAttribute = (A)attr.Ô00000;
                if (attr.new__2 != null)
                    attr.new__2.Ô00000 = attr.Ô00000;
                if (attr.Ô00000 != null)
                    attr.Ô00000.new__2 = attr.new__2;

                return attr;
            }
            attr = (A)attr.Ô00000;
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
            return new O0oo(this);
        else
            return Q.o00000;
    }                            // getNamespaces

    @Override
    public final Iterable<XmlTreeNode> getNamespacesInScope()
    {
        return (Ò00000()).Ò00000();
    }                            // getNamespacesInScope

    @Override
    public XmlTreeNode getNamespaceForPrefix (java.lang.String Prefix)
    {
        if (firstNamespace != null)
        {
            int_ nsDecl = firstNamespace;
            while (nsDecl != null)
            {
                // A null Prefix never matches, since equals(null) is false. If a prefix appears
                // twice in the chain, the first one shadows the later one.
                if (nsDecl.getLocalName().equals (Prefix))
                    return nsDecl;
                nsDecl = (int_)nsDecl.Ô00000;
            }
            return null;
        }
        return null;
    }    // getNamespaceForPrefix

    @Override
    public o0OO super__3 (java.lang.String Prefix, java.lang.String New_uri)
    {
        XmlTreeNode ns = getNamespaceForPrefix (Prefix);
        if (ns != null)
        {
            // might be a match
            if (!ns.getStringValue().equals (New_uri))
            {
                // matched prefix does not match uri
                ((o0OO)ns).super__4 (New_uri);

                // The cache is patched in place only when this element's own cache is current.
                // Otherwise the element is marked stale, so the next lookup rebuilds it.
                if (!scopeStale && scopeCache != null)
                {
                    // if cached and not stale update
                    // ns is in this scope
                    scopeCache.o00000 ((int_)ns);
                }
                else
                {
                    // otherwise the scope must be rebuilt
                    scopeStale = true;
                }
            }
        }
        else
        {
            // we're the top of this chain, we need to append
            int_ newNs = new int_ (Prefix, New_uri);
            // appendNamespace links the new declaration at the tail and patches or stales this
            // element's scope cache.
            ElementNode.this.appendNamespace (newNs);
            ns = newNs;
        }

        return (o0OO)ns;
    }                            // setNamespace

    @Override
    public o0OO Ò00000 (java.lang.String Prefix)
    {
        if (firstNamespace != null)
        {
            int_ ns = firstNamespace;
            while (ns != null)
            {
                if (ns.getLocalName().equals (Prefix))
                {
                    // Same cache rule as in super__3: patch a current cache, otherwise mark the
                    // element stale.
                    if (!scopeStale && scopeCache != null)
                    {
                        // if scopeCache is not null then the top of scope is us
                        scopeCache.String (Prefix);
                    }
                    else
                    {
                        // we must be stale to remove this
                        scopeStale = true;
                    }

                    if (ns == firstNamespace)
                        firstNamespace = (int_)ns.Ô00000;
                    if (ns.new__2 != null)
                        ns.new__2.Ô00000 = ns.Ô00000;
                    if (ns.Ô00000 != null)
                        ns.Ô00000.new__2 = ns.new__2;

                    return ns;
                }
                ns = (int_)ns.Ô00000;
            }
            return null;
        }
        return null;
    }    // removeNamespace

    /**
     * This function is for use when all tests have been done on the insertion points
     * so the correctness of the tree structure is guaranteed.
     * 
     * Assumes parent of inserted and new__2 are correct
     * Assumes newly inserted or changed child elements will invalidate
     */
    @Override
    public final o0OO Ó00000 (XmlTreeNode child)
    {
        // The checks run only when validating is set. Otherwise the caller must ensure the child
        // is of a legal kind and not linked elsewhere.
        F ch = (F)child;
        // we might elide these checks (which is the common use case for this)
        if (validating)
            validateInsertion (ch, null);

        super__12 (ch);

        // The moved element's cache was built for its old ancestry, so it is marked stale. Its
        // descendants see this through Ó00000().
        if (child.isElement())
            ((ElementNode)child).scopeStale = true;

        return (o0OO)child;
    }

    /**
     * This function is for use when all tests have been done on the insertion points
     * so the correctness of the tree structure is guaranteed.
     * 
     * Assumes new before's parent and the new node's parent is correct
     * Assumes newly inserted or changed child elements will invalidate
     */
    @Override
    public final o0OO super__7 (XmlTreeNode New_nbr, XmlTreeNode inserted)
    {
        F _new = (F)New_nbr;
        F _inserted = (F)inserted;

        // we might elide these checks (which is the common use case for this)
        if (validating)
            validateInsertion (_new, _inserted);

        super__13 (_new, _inserted);

        if (_new.isElement())
            ((ElementNode)_new).scopeStale = true;

        return (o0OO)New_nbr;
    }

    /**
     * Appends a child node to this element.
     */
    @Override
    public final o0OO Ò00000 (XmlTreeNode child)
    {
        if (child == null)
            throw new IllegalArgumentException ("child is null");

        Ò00000 ((F)child);

        if (child.isElement())
            ((ElementNode)child).scopeStale = true;

        return (o0OO)child;
    }                            // append a child to "this"

    @Override
    public final o0OO super__6()
    {
        // Namespaces are re-declared by prefix and URI, and attributes are copied before super__8
        // adds them, so no declaration or attribute node ends up in two chains.
        ElementNode copy = copyWithNameAndType (name, type);

        for (F ns = firstNamespace; ns != null; ns = (F)ns.Ô00000)
            copy.super__3 (ns.getLocalName(), ns.getStringValue());

        for (F attr = firstAttribute; attr != null; attr = (F)attr.Ô00000)
            copy.super__8 (attr.super__6());

        super__14 (copy);

        return copy;
    }                            // super__6

    @Override
    public QName getType()
    {
        return type;
    }    // getType

    @Override
    public void Ò00000 (QName newType)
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

        for (int_ ns = firstNamespace; ns != null; ns = (int_)ns.Ô00000)
            ns.render (visitor);

        for (A attr = firstAttribute; attr != null; attr = (A)attr.Ô00000)
            attr.render (visitor);

        for (F child = Ø00000; child != null; child = child.Ô00000)
            child.render (visitor);

        visitor.endElement(); // element
    }    // render (ContentHandler)


    @Override
    public void renderTyped (SequenceHandler<XmlAtom> recipient)
    {
        recipient.startElement (name.getNamespaceURI(), name.getLocalPart(), name.getPrefix(), type);

        for (int_ ns = firstNamespace; ns != null; ns = (int_)ns.Ô00000)
            ns.renderTyped (recipient);

        for (A attr = firstAttribute; attr != null; attr = (A)attr.Ô00000)
            attr.renderTyped (recipient);

        for (F child = Ø00000; child != null; child = child.Ô00000)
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
    public java.lang.String getPrefix (java.lang.String namespaceUri, java.lang.String preferredPrefix, boolean asAttribute)
    {
        // Order of resolution: the preferred prefix if the scope binds it to namespaceUri; the
        // empty prefix, only when asAttribute; the first non-empty bound prefix; finally the
        // prefix of this element's own name, even if no declaration in scope binds it. Returns
        // null if none applies.
        if (namespaceUri == null)
            return null;

        final OoOO scopeCache = Ò00000();

        if (preferredPrefix != null && scopeCache.o00000 (namespaceUri, preferredPrefix))
            return preferredPrefix;

        if (scopeCache.o00000 (namespaceUri, "") && asAttribute)
            return "";

        for (java.lang.String prefix : scopeCache.Ó00000 (namespaceUri))
            if (!prefix.equals ("")) // ignore default prefix
                return prefix;

        if (namespaceUri.equals (name.getNamespaceURI()))
            return name.getPrefix(); // no conflict

        return null;
    }                            // getPrefix

    public java.lang.String getNamespace (java.lang.String prefix)
    {
        // A null prefix is looked up as "", the default namespace.
        return (Ò00000()).Ò00000 (prefix == null ? "" : prefix);
    }                            // getNamespace

    // ////////////////////////////////////////////////////
    // non-API fields
    // ////////////////////////////////////////////////////
    int_ firstNamespace;
    private QName name;
    private QName type;
    private A firstAttribute;

    // ////////////////////////////////////////////////////
    // Namespace invalidation scheme methods
    // ////////////////////////////////////////////////////
    // these members are responsible for the automatic invalidation and
    // dynamic namespace scheme
    private boolean scopeStale = false; // only set if false and needs to be true
    private OoOO scopeCache; // we can never be more specific than this top level
                                // OoOO

    @Override
    protected boolean Ó00000()
    {
        if (scopeStale)
            return true;

        if (o00000 != null)
        {
            scopeStale = o00000.Ó00000();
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
    protected OoOO Ò00000()
    {
        if (firstNamespace == null && o00000 != null && o00000.isElement())
        {
            // This path consults no cache of this element's own, so the flag can be cleared.
            // Staleness is then judged by the ancestor that owns the shared cache.
            scopeStale = false;
            return o00000.Ò00000();
        }
        else if (o00000 == null || o00000.isDocument())
        {
            // no parent, or the parent is the document
            if (scopeStale || scopeCache == null)
            {
                // if either we or the cache have been invalidated recreate
                if (scopeCache == null)
                    scopeCache = new OoOO (this);
                else
                {
                    scopeCache.o00000();
                    // This is the same relink as in the element-parent branch, but with null,
                    // because a top element has no enclosing cache.
                    scopeCache.o00000 ((OoOO)null);
                }
                scopeStale = false;
            }
            return scopeCache;
        }
        else
        {
            // element parent, and we declare namespaces of our own
            if (scopeCache != null && !Ó00000())
            {
                // we have a valid scope cache
                return scopeCache;
            }
            else if (scopeCache == null)
            {
                scopeCache = new OoOO (this);
            }
            else
            {
                scopeCache.o00000();
                // Rebuilding clears the cache and relinks it to the parent's current cache. The
                // parent rebuilds its own cache first if it is stale.
                scopeCache.o00000 (o00000.Ò00000());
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
    private void validateInsertion (F _new, F inserted)
    {
        // Rejects attribute, document and namespace children, an insert point that is not a child
        // of this element, a node still linked to neighbours, and a node that is this element or
        // one of its element ancestors.
        NodeKind newNodeKind = _new.getNodeKind();

        // the type of node
        if (newNodeKind == NodeKind.ATTRIBUTE || newNodeKind == NodeKind.DOCUMENT || newNodeKind == NodeKind.NAMESPACE)
            throw new IllegalArgumentException ("Invalid node type (" + newNodeKind + ") for element's child");

        // the parent of the inserted sibling
        if (inserted != null && inserted.o00000 != this)
            throw new IllegalArgumentException ("Insert-before node is not a child of this element");

        // the node to insert for dangling pointers
        if ((_new.new__2 != null && _new.equals (_new.new__2.Ô00000)) 
                || (_new.Ô00000 != null && _new.equals (_new.Ô00000.new__2)))
            throw new IllegalArgumentException ("A node to be added must first be removed from its current parent");

        // the node to insert for cycles
        F node = this;
        // The walk stops at the first non-element, so it covers this element and its element
        // ancestors.
        while (node != null)
        {
            if (node == _new)
                throw new IllegalArgumentException ("Cycle creation detected");
            if (node.getNodeKind() == NodeKind.ELEMENT)
                node = node.o00000;
            else
                node = null;
        }
    }    // validateInsertion

    /**
     * Each append walks to the tail, so appending n attributes costs O(n²) link steps. The new
     * attribute's new__2 points back to the former tail.
     */
    private void appendAttribute (A attr)
    {
        // The node to insert for dangling pointers is tested elsewhere.
        // The "type" of node to insert is also tested elsewhere.
        if (firstAttribute != null)
        {
            A existingAttribute = firstAttribute;
            while (existingAttribute.Ô00000 != null)
                existingAttribute = (A)existingAttribute.Ô00000;

            existingAttribute.Ô00000 = attr;
            attr.o00000 = this;
            attr.new__2 = existingAttribute;
            attr.Ô00000 = null;
        }
        else
        {
            firstAttribute = attr;
            attr.o00000 = this;
            attr.new__2 = null;
            attr.Ô00000 = null;
        }

        if (attr.isSpecialAttribute() && ((ooOO)attr).isXMLBase())
        {
            // xml:base takes the first atom of its value, and an empty list makes get(0) throw. A
            // value that is not XmlAnyURI is parsed from its canonical form by URI.create, which
            // throws IllegalArgumentException on bad syntax.
            XmlAtom cbAttrValue = attr.oo0000.get (0);
            if (cbAttrValue != null)
            {
                if (cbAttrValue instanceof XmlAnyURI)
                    baseUri = ((XmlAnyURI)cbAttrValue).getURI();
                else
                    baseUri = URI.create (cbAttrValue.getC14NForm());
            }
        }
    }    // appendAttribute

    /**
     * Links the declaration at the tail of the chain. The scope cache is patched only if this
     * element's own cache is current; with no cache or a stale one, the element is marked stale
     * and Ò00000() rebuilds. An element that gains its first declaration stops sharing its
     * parent's cache at the next lookup.
     */
    private void appendNamespace (int_ nsDecl)
    {
        // The node to insert for dangling pointers is tested elsewhere.
        // The "type" of node to insert is also tested elsewhere.
        if (firstNamespace != null)
        {
            F existingNamespace = firstNamespace;
            while (existingNamespace.getNextSibling() != null)
                existingNamespace = existingNamespace.Ô00000;

            existingNamespace.Ô00000 = nsDecl;
            nsDecl.o00000 = this;
            nsDecl.new__2 = existingNamespace;
            nsDecl.Ô00000 = null;
        }
        else
        {
            firstNamespace = nsDecl;
            nsDecl.o00000 = this;
            nsDecl.new__2 = null;
            nsDecl.Ô00000 = null;
        }

        // if we're valid either the cache is valid and we can add or a new one was created
        // but if it's invalid, we need to invalidate
        if (!scopeStale && scopeCache != null) // set invalid and was valid
        {
            // add to cached scope if valid we may have no valid scope
            scopeCache.o00000 (nsDecl);
        }
        else
        {
            // we can't add this is valid if we have no cache
            scopeStale = true;
        }
    }    // appendNamespace

	
}
