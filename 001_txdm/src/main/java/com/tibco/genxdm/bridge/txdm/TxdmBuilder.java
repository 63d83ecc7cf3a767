/*
 * Builds an in-memory tree of mutable nodes from a stream of builder events such as startDocument,
 * startElement, attribute, text and endElement. A stack holds the open document and elements,
 * innermost at the head. Each event makes a node through the Nodes factories and attaches it to
 * the head of the stack, or adds it to the top-level list when nothing is open. startDocument and
 * startElement push, while endDocument and endElement pop, so calls must be balanced. If an
 * AtomBridge is given, attributes of DTD kind ID, IDREF or IDREFS get validated typed values; all
 * other values stay untyped strings.
 */
package com.tibco.genxdm.bridge.txdm;

import com.tibco.genxdm.bridge.txdm.datamodel.tree.Nodes;
import com.tibco.genxdm.bridge.txdm.datamodel.tree.MutableNode;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.xs.BuiltInSchema;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.io.FragmentBuilder;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.exceptions.DatatypeException;
import org.genxdm.xs.types.SimpleType;

/**
* A Builder implementation for the TXDM node tree. If it is created without an {@link AtomBridge} then it will only output untyped values.
*/
public class TxdmBuilder
    implements FragmentBuilder<XmlTreeNode>
{
    /**
     * Top-level results in creation order; only nodes created while the stack is empty land here,
     * so one complete document yields a single entry.
     */
    protected List<XmlTreeNode> nodes = new ArrayList<XmlTreeNode>();
    /**
     * Open containers with the innermost at the head; peekFirst is the parent for every new node.
     */
    protected Deque<MutableNode> stack = new ArrayDeque<MutableNode>();

    /**
     * May be null, in which case attribute never computes a typed value.
     */
    private final AtomBridge<XmlAtom> atomBridge;

    /**
     * Creates a new instance that produces a TXDM node tree with type annotations using the specified bridge.
     * 
     * @param atomBridge
     *            The {@link AtomBridge} handler.
     */
    protected TxdmBuilder(final AtomBridge<XmlAtom> atomBridge)
    {
        this.atomBridge = atomBridge;
    }

    public void attribute(final String namespaceUri, final String localName, final String prefix, final String value, final DtdAttributeKind atomKind) throws GenXDMException
    {
        MutableNode childNode = null;

        List<XmlAtom> typedValue = null;
        SimpleType type = null;

        if (atomBridge != null)
        {
            // Only these three kinds are typed; any other kind, including null, leaves typedValue
            // null, so the attribute stays untyped even with a bridge.
            if (atomKind == DtdAttributeKind.ID || atomKind == DtdAttributeKind.IDREF || atomKind == DtdAttributeKind.IDREFS)
            {
                switch (atomKind)
                {
                    case ID:
                        type = BuiltInSchema.SINGLETON.ID;
                        break;
                    case IDREF:
                        type = BuiltInSchema.SINGLETON.IDREF;
                        break;
                    case IDREFS:
                        type = BuiltInSchema.SINGLETON.IDREFS;
                        break;
                    default:
                        break;
                }

                try
                {
                    // The lexical value is parsed against the chosen built-in type; for IDREFS a
                    // whitespace-separated value such as "a b" is read as a list of IDREF tokens.
                    typedValue = type.validate(value, atomBridge);
                }
                catch (final DatatypeException e)
                {
                    // The datatype failure is wrapped so callers only have to handle
                    // GenXDMException.
                    throw new GenXDMException("invalid id, idref, or idrefs: " + value, e);
                }
            }
        }

        // A null or empty namespace selects the local-name factories, and the prefix is not used.
        if (namespaceUri == null || namespaceUri.isEmpty())
        {
            if (typedValue != null)
            {
                // attribute given a typed value
                childNode = Nodes.forLocalList(localName, typedValue, type.getName());
            }
            else
            {
                // untyped attribute
                childNode = Nodes.forLocalValue(localName, value);
            }
        }
        else
        {
            if (typedValue != null)
            {
                // attribute in a namespace, given a typed value.
                final QName name = new QName(namespaceUri, localName, prefix);
                childNode = Nodes.forNameList(name, typedValue, type.getName());
            }
            else
            {
                // untyped attribute in a namespace.
                final QName name = new QName(namespaceUri, localName, prefix);
                childNode = Nodes.forNameValue(name, value);
            }
        }

        // An attribute sent while nothing is open becomes a standalone top-level node rather than
        // being dropped.
        if (!stack.isEmpty())
        {
            final MutableNode parent = stack.peekFirst();
            parent.addAttribute(childNode);
        }
        else
        {
            nodes.add(childNode);
        }
    }

    public void comment(final String value) throws GenXDMException
    {
        final MutableNode childNode = Nodes.forLocal(value);

        if (!stack.isEmpty())
        {
            final MutableNode parent = stack.peekFirst();
            parent.appendChild(childNode);
        }
        else
        {
            nodes.add(childNode);
        }
    }

    public void endDocument() throws GenXDMException
    {
        // A document can only be closed from the top level, so any element still open at the head
        // makes this throw instead of popping.
        if (stack.isEmpty())
        {
            throw new IllegalStateException("Closed a document that was never opened.");
        }
        if (stack.peekFirst().isDocument())
        {
            stack.pop();
        }
        else
        {
            throw new IllegalStateException("Document ended with unclosed elements.");
        }
    }

    public void endElement() throws GenXDMException
    {
        if (stack.isEmpty())
        {
            throw new IllegalStateException("Closed an element that was never opened.");
        }
        else
        {
            // Removes the innermost open node, so later events attach to its parent again.
            stack.removeFirst();
        }
    }

    public void namespace(final String prefix, final String namespaceUri) throws GenXDMException
    {
        if (!stack.isEmpty())
        {
            final MutableNode parent = stack.peekFirst();
            parent.addNamespace(prefix, namespaceUri);
        }
        else
        {
            // With no open element, the declaration is kept as a standalone namespace node.
            nodes.add(Nodes.forNamespace(prefix, namespaceUri));
        }
    }

    public void processingInstruction(final String name, final String value) throws GenXDMException
    {
        final MutableNode childNode = Nodes.forProcessingInstruction(name, value);

        if (!stack.isEmpty())
        {
            final MutableNode parent = stack.peekFirst();
            parent.appendChild(childNode);
        }
        else
        {
            nodes.add(childNode);
        }
    }

    public void startDocument(final URI absoluteBaseUri, final String datatype) throws GenXDMException
    {
        // Documents may only start at the top level, which keeps each document node as a root.
        if (stack.size() > 0)
        {
            throw new IllegalStateException("A document cannot be contained by a document or element.");
        }
        else
        {
            // Create a new document and add it to the node list, then make it the parent.
            final MutableNode childNode = Nodes.forUri(absoluteBaseUri);
            // Recorded before it is pushed so that getNode returns the document even while it is
            // still open.
            nodes.add(childNode);
            stack.addFirst(childNode);
        }
    }

    public void startElement(final String namespaceUri, final String localName, final String prefix) throws GenXDMException
    {
        final MutableNode childNode = Nodes.forName(new QName(namespaceUri, localName, prefix));

        if (!stack.isEmpty())
        {
            final MutableNode parent = stack.peekFirst();
            parent.appendChild(childNode);
        }
        else
        {
            nodes.add(childNode);
        }

        // Pushed after being attached, so the following attributes, namespaces and children go
        // into this element until endElement.
        stack.addFirst(childNode);
    }

    public void text(final String value) throws GenXDMException
    {
        // Null text is ignored completely, and no node is created for it.
        if (value == null)
        {
            return;
        }

        final MutableNode childNode = Nodes.forText(value);

        if (!stack.isEmpty())
        {
            final MutableNode parent = stack.peekFirst();

            // Empty text is not attached inside a parent, yet at the top level an empty text node
            // is still recorded.
            if (!value.isEmpty())
            {
                parent.appendChild(childNode);
            }
        }
        else
        {
            nodes.add(childNode);
        }
    }

    public void close() throws IOException
    {
    }

    public List<XmlTreeNode> getNodes()
    {
        // A read-only view of the live list, so events received later still change what this view
        // shows.
        return Collections.unmodifiableList(nodes);
    }

    @Override
    public XmlTreeNode getNode()
    {
        // Returns the first top-level node, for example the document opened by startDocument, or
        // null if nothing has been built.
        if (!nodes.isEmpty())
        {
            return nodes.get(0);
        }

        return null;
    }

    public void flush() throws IOException
    {
    }

    public void reset()
    {
        // Both collections are cleared so the builder can start a new tree; clearing only nodes
        // would leave stale open containers on the stack.
        nodes.clear();
        stack.clear();
    }

}
