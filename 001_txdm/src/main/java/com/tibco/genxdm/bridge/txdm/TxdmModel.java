/*
 * Adapts trees of XmlTreeNode objects to the GenXDM Model interface, so generic XDM code can
 * inspect and navigate them. Nearly every method first asserts that its node argument is non-null
 * and then delegates to the node's own accessors. It checks the node kind first, so kinds that
 * cannot carry attributes, namespaces, children or siblings get null or an iterable built from
 * null. Name-filtered lookups combine a NameTest with the element kind test through AndTest and
 * take the first hit from a child or following-sibling iterable. The class has no fields, so calls
 * share no state beyond the trees passed in.
 */
package com.tibco.genxdm.bridge.txdm;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.AndTest;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.LocalNameIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.NamespaceBindingIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.NameTest;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.NodeKindTest;
import com.tibco.genxdm.bridge.txdm.datamodel.nodes.ChainedIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.SpecialAttributes;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlID;
import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.bridgekit.names.QNameComparator;
import org.genxdm.bridgekit.tree.Ordering;
import org.genxdm.bridgekit.xs.BuiltInSchema;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.ContentHandler;
import org.genxdm.names.NamespaceBinding;

public class TxdmModel
        implements Model<XmlTreeNode>
{
    /**
     * Document order is delegated to Ordering.compareNodes, which receives this model so that it
     * can use this model's accessors for the tree.
     */
    @Override
    public int compare(final XmlTreeNode node1, final XmlTreeNode node2)
    {
        return Ordering.compareNodes(node1, node2, this);
    }

    /**
     * Non-elements get null here, not an empty iterable. For the sorted case the names are copied
     * into a new list and sorted with QNameComparator, so the node's own attribute order is left
     * untouched. The unsorted case hands back the node's iterable directly.
     */
    @Override
	public Iterable<QName> getAttributeNames(final XmlTreeNode node, final boolean sorted)
	{
		PreCondition.assertNotNull(node, "node");
		if (!node.isElement())
		{
			return null;
		}
		if (node.hasAttributes())
		{
			if (sorted)
			{
				final List<QName> temp = new ArrayList<QName>();
				for (final QName name : node.getAttributeNames())
				{
					temp.add(name);
				}
				Collections.sort(temp, new QNameComparator());
				return temp;
			}
			else
			{
				return node.getAttributeNames();
			}
		}
		else
		{
			return new UnaryIterable<QName>(null);
		}
	}

    @Override
    public String getAttributeStringValue(final XmlTreeNode node, final String namespaceURI, final String attributeLocalName)
    {
        // No element check is made. The QName constructor turns a null namespace into the empty
        // namespace, so a null URI matches attributes in no namespace.
        PreCondition.assertNotNull(node, "parent");
        final QName attributeName = new QName(namespaceURI, attributeLocalName);
        final XmlTreeNode attribute = node.getAttribute(attributeName);
        if (attribute != null)
        {
            return attribute.getStringValue();
        }
        return null;
    }

    @Override
    public URI getBaseURI(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.getBaseURI();
    }

    @Override
    public URI getDocumentURI(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        // Only a document node reports its system ID as the document URI. Every other kind gets
        // null, even when it sits inside a document that has one.
        return node.isDocument() ? node.getSystemID() : null;
    }

    @Override
    public String getLocalName(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.getLocalName();
    }

    @Override
    public Iterable<NamespaceBinding> getNamespaceBindings(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        if (node.isElement())
        {
            // Only the namespaces declared on this element are wrapped as NamespaceBinding values,
            // not the inherited ones.
            return new NamespaceBindingIterable(node.getNamespaces());
        }
        return new UnaryIterable<NamespaceBinding>(null);
    }

    @Override
	public String getNamespaceForPrefix(final XmlTreeNode node, final String prefix)
	{
		PreCondition.assertNotNull(node, "node");
		// Only the element's own namespace nodes are consulted. The string value of the namespace
		// node found for the prefix is the URI returned, and null comes back when none is found or
		// the node is not an element.
		if (node.isElement())
		{
			final XmlTreeNode namespace = node.getNamespaceForPrefix(prefix);
			if (namespace != null)
			{
				return namespace.getStringValue();
			}
		}
		return null;
	}

    @Override
    public Iterable<String> getNamespaceNames(final XmlTreeNode node, final boolean sorted)
    {
		PreCondition.assertNotNull(node, "node");
        if (node.isElement())
        {
			if (sorted)
			{
                final List<String> temp = new ArrayList<String>();
                // The local name of a namespace node is its prefix, so this collects the declared
                // prefixes, sorted in natural String order.
                for (final XmlTreeNode namespace : node.getNamespaces())
                {
                    temp.add(namespace.getLocalName());
                }
                Collections.sort(temp);
                return temp;
			}
            else
            {
                // The unsorted case reads the local names lazily through LocalNameIterable instead
                // of building a list.
                return new LocalNameIterable(node.getNamespaces());
            }
        }
        else
        {
            return new UnaryIterable<String>(null);
        }
    }

    @Override
    public String getNamespaceURI(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.getNamespaceURI();
    }

    @Override
    public Object getNodeId(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        // The node object itself serves as its identity, so two ids are equal exactly when the
        // node objects are equal.
        return node;
    }

    @Override
    public NodeKind getNodeKind(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.getNodeKind();
    }

    @Override
    public String getPrefix(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        // Elements and attributes take the prefix from their QName, so an element named x:foo
        // yields "x" and an unprefixed one yields "". Namespace and processing-instruction nodes
        // always yield "". Documents, text, comments and any other kind yield null.
        switch (node.getNodeKind())
        {
            case ELEMENT:
            case ATTRIBUTE:
            {
                final String prefix = node.getName().getPrefix();
                if (prefix == null)
                {
                    return "";
                }
                else
                {
                    return prefix;
                }
            }
            case NAMESPACE:
            {
                return "";
            }
			case PROCESSING_INSTRUCTION:
			{
				return "";
			}
            default:
            {
                return null;
            }
        }
    }

    @Override
    public String getStringValue(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.getStringValue();
    }

    @Override
    public boolean hasAttributes(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.hasAttributes();
    }

    @Override
    public boolean hasChildren(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.hasChildNodes();
    }

    @Override
    public boolean hasNamespaces(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.hasNamespaces();
    }

    @Override
    public boolean hasNextSibling(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.hasNextSibling();
    }

    @Override
    public boolean hasParent(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        // A node has a parent exactly when getParentNode returns non-null, so roots, including
        // parentless attributes, report false.
        return (node.getParentNode() != null);
    }

    @Override
    public boolean hasPreviousSibling(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.hasPreviousSibling();
    }

    @Override
    public boolean isAttribute(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.isAttribute();
    }

    @Override
    public boolean isElement(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.isElement();
    }

    @Override
    public boolean isId(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");

        if (node.isAttribute())
        {
            // An attribute counts as an ID if it is a special attribute flagged as xml:id, or if
            // its type name equals the built-in xs:ID type name. The instanceof-free cast relies
            // on isSpecialAttribute being true only for SpecialAttributes instances.
            if ((node.isSpecialAttribute() && ((SpecialAttributes) node).isXMLId())
                    || node.getType().equals(BuiltInSchema.SINGLETON.ID.getName()))
            {
                return true;
            }
        }

        // An element counts as an ID when any of its attributes does. The recursive call sees only
        // attribute nodes, so the recursion stops after one level.
        if (node.isElement())
        {
            for (final XmlTreeNode a : node.getAttributes())
            {
                if (isId(a))
                {
                    return true;
                }

            }
        }

        return false;
    }

    @Override
	public boolean isIdRefs(final XmlTreeNode node)
	{
		PreCondition.assertNotNull(node, "node");
		
		if (node.isAttribute())
		{
            // An attribute counts when its type name equals either the built-in IDREF or IDREFS
            // type name. Elements inherit the answer from their attributes, just as in isId.
            if (node.getType().equals(BuiltInSchema.SINGLETON.IDREF.getName())
				|| node.getType().equals(BuiltInSchema.SINGLETON.IDREFS.getName()))
			{
				return true;
			}
		}

		if (node.isElement())
		{
			for (final XmlTreeNode a : node.getAttributes())
			{
				if (isIdRefs(a))
				{
					return true;
				}

			}
		}

		return false;
	}

    @Override
    public boolean isNamespace(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.isNamespace();
    }

    @Override
    public boolean isText(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.isText();
    }

    @Override
    public boolean matches(final XmlTreeNode node, final NodeKind nodeKind, final String namespaceURI, final String localName) {
		PreCondition.assertNotNull(node, "node");
		
		// Each null criterion acts as a wildcard, and the checks run in order kind, namespace,
		// local name. For example, matches(n, null, null, "a") is true for any node whose local
		// name is "a".
		if (nodeKind != null) {
			if (nodeKind != node.getNodeKind()) {
				return false;
			}
		}
		
		if (namespaceURI != null) {
			if (!namespaceURI.equals(node.getNamespaceURI())) {
				return false;
			}
		}
		
		if (localName != null) {
			if (!localName.equals(node.getLocalName())) {
				return false;
			}
		}
		
		return true;
	}

    @Override
    public boolean matches(final XmlTreeNode node, final String namespaceURI, final String localName) {
    	// This passes a null kind so that only the names are compared; the null check happens in
    	// the four-argument overload.
    	return matches(node, null, namespaceURI, localName);
	}

    @Override
    public XmlTreeNode getAttribute(final XmlTreeNode node, final String attributeNamespaceURI, final String attributeLocalName)
    {
        PreCondition.assertNotNull(node, "node");
        PreCondition.assertNotNull(attributeLocalName, "attribute name");
        XmlTreeNode result = null;
        if (node.isElement())
        {
            // A null namespace URI is mapped to "" so that attributes in no namespace can be
            // found. Non-elements skip the lookup and return null.
            result = node.getAttribute(new QName(attributeNamespaceURI == null ? "" : attributeNamespaceURI, attributeLocalName));
        }
        return result;
    }

    @Override
    public XmlTreeNode getElementById(final XmlTreeNode node, final String id)
    {

        PreCondition.assertNotNull(node, "context");

        final LinkedList<XmlTreeNode> worklist = new LinkedList<XmlTreeNode>();

        // The search always covers the whole tree containing the node, whatever node was passed in
        // as context.
        final XmlTreeNode root = getRoot(node);
        // This is computed for every root. It is kept only for document roots and is replaced by
        // the root itself for element roots.
        XmlTreeNode result = getFirstChildElement(root);
        // A document root starts from its first element child, an element root starts from itself,
        // and any other root kind, such as a detached text node, ends the search with null.
        if (root.isDocument())
        {
            // start from the document element
        }
        else if (root.isElement())
        {
            result = root;
        }
        else
        {
            return null;
        }

        // A document with no element child has nothing to search.
        if (result == null)
        {
            return null;
        }

        // The worklist is used as a stack, so the walk is depth-first. Children are pushed at the
        // front one by one, which means the last child of an element is examined before its
        // earlier siblings.
        worklist.addFirst(result);

        while (!worklist.isEmpty())
        {
            final XmlTreeNode w = worklist.removeFirst();

            for (final XmlTreeNode xmltreeNode : w.getAttributes())
            {
                // Attributes with no typed value are skipped, so untyped attributes never match.
                if (xmltreeNode.getTypedValue().isEmpty())
                {
                    continue;
                }
                // Only the first atom of each typed value is checked. It must be an XmlID whose
                // canonical form equals the requested id exactly, and the owning element w is
                // returned, not the attribute.
                final XmlAtom xmlAtom = xmltreeNode.getTypedValue().get(0);
                if ((xmlAtom instanceof XmlID) && (xmlAtom.getC14NForm().equals(id)))
                {
                    return w;
                }
            }

            for (final XmlTreeNode wchild : w.getChildren())
            {
                worklist.addFirst(wchild);
            }
        }

        return null;
    }

    @Override
    public XmlTreeNode getFirstChild(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "origin");
        return node.getFirstChild();
    }

    @Override
    public XmlTreeNode getFirstChildElement(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        if (node.isDocument() || node.isElement())
        {
            // The children iterable is filtered by the element kind test, so the first result
            // skips leading text, comments and processing instructions.
            Iterator<XmlTreeNode> e = node.getChildren(NodeKindTest.ELEMENT_TEST).iterator();
            if (e.hasNext()) {
            	return e.next();
            }
        }
        return null;
    }

    @Override
    public XmlTreeNode getFirstChildElementByName(final XmlTreeNode node, final String namespace, final String localName)
    {
        PreCondition.assertNotNull(node, "node");
        if (node.isDocument() || node.isElement())
        {
            NameTest nt = new NameTest(namespace, localName);
            // The AndTest requires both the name test and the element kind, so a non-element with
            // the same name is never returned.
            Iterator<XmlTreeNode> e = node.getChildren(new AndTest(nt,NodeKindTest.ELEMENT_TEST)).iterator();
            if (e.hasNext()) {
            	return e.next();
            }
        }
        return null;
    }

    @Override
    public XmlTreeNode getLastChild(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.getLastChild();
    }

    @Override
    public XmlTreeNode getNextSibling(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        // Attributes, namespaces and documents have no siblings in this model, so they get null
        // without asking the node.
        if (node.isAttribute() || node.isNamespace() || node.isDocument())
        {
            return null;
        }
        return node.getNextSibling();
    }

    @Override
	public XmlTreeNode getNextSiblingElement(final XmlTreeNode node)
	{
		PreCondition.assertNotNull(node, "node");
		if (node.isAttribute() || node.isNamespace() || node.isDocument())
		{
			return null;
		}

		// This takes the first element on the following-sibling axis, skipping any text or comment
		// siblings in between.
		Iterator<XmlTreeNode> e = node.getFollowingSiblingAxis(NodeKindTest.ELEMENT_TEST).iterator();
		if (e.hasNext()) {
			return e.next();
		}
		return null;
	}

    @Override
    public XmlTreeNode getNextSiblingElementByName(final XmlTreeNode node, final String namespace, final String localName)
	{
		PreCondition.assertNotNull(node, "node");
		if (node.isAttribute() || node.isNamespace() || node.isDocument())
		{
			return null;
		}

        NameTest nt = new NameTest(namespace, localName);
        // This is the first following sibling that is an element and passes the NameTest for the
        // given namespace and local name.
        Iterator<XmlTreeNode> e = node.getFollowingSiblingAxis(new AndTest(nt, NodeKindTest.ELEMENT_TEST)).iterator();
		if (e.hasNext()) {
			return e.next();
		}
		return null;
	}

    @Override
    public XmlTreeNode getParent(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "origin");
        return node.getParentNode();
    }

    @Override
    public XmlTreeNode getPreviousSibling(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        if (node.isAttribute() || node.isNamespace() || node.isDocument())
        {
            return null;
        }
        return node.getPreviousSibling();
    }

    @Override
    public XmlTreeNode getRoot(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        // The root comes from the node itself and can be a document or, for a detached subtree, an
        // element or other node.
        return node.getRootNode();
    }

    @Override
    public Iterable<XmlTreeNode> getAncestorAxis(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.getAncestorAxis();
    }

    @Override
    public Iterable<XmlTreeNode> getAncestorOrSelfAxis(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.getAncestorOrSelfAxis();
    }

    @Override
	public Iterable<XmlTreeNode> getAttributeAxis(final XmlTreeNode node, final boolean synthesize)
	{
		PreCondition.assertNotNull(node, "node");
		
		if (node.isElement())
		{
			// Without synthesis the axis is just the element's own attributes.
			if (!synthesize)
			{
				return node.getAttributes();
			}
			else
			{
				/* heritable attributes from ancestors, nearest first, keyed by local name */
				final Map<String, XmlTreeNode> attributes = new HashMap<String, XmlTreeNode>();
				// Ancestors are visited nearest first, and only the first attribute seen for each
				// local name is kept, so the closest ancestor wins. If the parent and the
				// grandparent both carry a heritable attribute named "lang", the parent's copy is
				// kept.
				for (final XmlTreeNode ancestor : node.getAncestorAxis())
				{
					if (ancestor.hasAttributes())
					{
						for (final XmlTreeNode attribute : ancestor.getAttributes())
						{
							if (attribute.isSpecialAttribute())
							{
								SpecialAttributes special = (SpecialAttributes)attribute;
								if (special.isHeritable())
								{
									final String key = attribute.getLocalName();
									if (attributes.get(key) == null)
									{
										attributes.put(key, attribute);
									}
								}
							}
						}
					}
					// The ancestor walk stops as soon as three distinct local names have been
					// collected. Otherwise it runs to the root.
					if (attributes.size() == 3)
					{
						break;
					}
				}
				
				if (!attributes.isEmpty())
				{
					// The element's own attributes come first, followed by the inherited ones in
					// the HashMap's iteration order.
					return new ChainedIterable(node.getAttributes(), attributes.values());
				}
				else
				{
					return node.getAttributes();
				}
			}
		}
		return new UnaryIterable<XmlTreeNode>(null);
	}

    @Override
    public Iterable<XmlTreeNode> getChildAxis(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        // Only elements and documents have children here. Other kinds get an iterable built from
        // null without consulting the node.
        if (node.isElement() || node.isDocument())
        {
            return node.getChildren();
        }
        else
        {
            return new UnaryIterable<XmlTreeNode>(null);
        }
    }

    @Override
    public Iterable<XmlTreeNode> getChildElements(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        if (node.isElement() || node.isDocument())
        {
            // This is the child axis filtered by the element kind test, returned lazily rather
            // than copied.
            return node.getChildren(NodeKindTest.ELEMENT_TEST);
        }
        else
        {
            return new UnaryIterable<XmlTreeNode>(null);
        }
    }

    @Override
    public Iterable<XmlTreeNode> getChildElementsByName(final XmlTreeNode node, final String namespace, final String localName)
    {
        PreCondition.assertNotNull(node, "node");
        if (node.isElement() || node.isDocument())
        {
            // The children must pass both the NameTest and the element kind test, combined through
            // AndTest.
            NameTest nt = new NameTest(namespace, localName);
            return node.getChildren(new AndTest(nt, NodeKindTest.ELEMENT_TEST));
        }
        else
        {
            return new UnaryIterable<XmlTreeNode>(null);
        }
    }

    @Override
    public Iterable<XmlTreeNode> getDescendantAxis(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        // Unlike the descendant-or-self axis below, this one is filtered by kind, so leaf kinds
        // never reach the node's own descendant axis.
        if (node.isElement() || node.isDocument())
        {
            return node.getDescendantAxis();
        }
        else
        {
            return new UnaryIterable<XmlTreeNode>(null);
        }
    }

    @Override
    public Iterable<XmlTreeNode> getDescendantOrSelfAxis(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        // No kind check is made, so a leaf node's axis is left to the node to produce, presumably
        // just the node itself.
        return node.getDescendantOrSelfAxis();
    }

    @Override
    public Iterable<XmlTreeNode> getFollowingAxis(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        return node.getFollowingAxis();
    }

    @Override
    public Iterable<XmlTreeNode> getFollowingSiblingAxis(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        // These three kinds have no siblings in this model, which matches getNextSibling and the
        // other sibling methods.
        if (node.isAttribute() || node.isNamespace() || node.isDocument())
        {
            return new UnaryIterable<XmlTreeNode>(null);
        }
        return node.getFollowingSiblingAxis();
    }

    @Override
	public Iterable<XmlTreeNode> getNamespaceAxis(final XmlTreeNode node, final boolean synthesize)
	{
		PreCondition.assertNotNull(node, "node");
		if (node.isElement())
		{
			// Without synthesis only the namespaces declared on the element are returned. With it,
			// the node supplies every namespace in scope, including inherited ones.
			if (synthesize == false)
			{
				return node.getNamespaces();
			}
			else
			{
				return node.getNamespacesInScope();
			}
		}
		return new UnaryIterable<XmlTreeNode>(null);
	}

    @Override
    public Iterable<XmlTreeNode> getPrecedingAxis(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        // Only documents are short-circuited here. Attributes and namespaces are passed to the
        // node's own preceding axis.
        if (node.isDocument())
        {
            return new UnaryIterable<XmlTreeNode>(null);
        }
        return node.getPrecedingAxis();
    }

    @Override
    public Iterable<XmlTreeNode> getPrecedingSiblingAxis(final XmlTreeNode node)
    {
        PreCondition.assertNotNull(node, "node");
        // These three kinds have no siblings, matching getPrecedingSibling.
        if (node.isAttribute() || node.isNamespace() || node.isDocument())
        {
            return new UnaryIterable<XmlTreeNode>(null);
        }
        return node.getPrecedingSiblingAxis();
    }

    @Override
    public void stream(final XmlTreeNode node, final ContentHandler handler) throws GenXDMException
    {
        PreCondition.assertNotNull(node, "node");
        PreCondition.assertNotNull(handler, "handler");

        // The node renders itself and its subtree as events into the handler. Any GenXDMException
        // from the handler propagates to the caller.
        node.render(handler);
    }
}
