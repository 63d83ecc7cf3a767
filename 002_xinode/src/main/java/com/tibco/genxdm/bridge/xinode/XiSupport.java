/*
 * Adapts values of the Xi node model to GenXDM through static helpers that share no state. Node
 * kinds are translated in one direction by getNodeKind, and matches relies on it, so its kind
 * filter compares GenXDM kinds. The owner-document lookup climbs to the root of the tree. Typed
 * values pass both ways between an Xi XmlTypedValue and a list of atoms, and in each direction a
 * single atom is kept unwrapped rather than wrapped in a sequence.
 */
package com.tibco.genxdm.bridge.xinode;

import com.tibco.xml.data.primitive.AtomSequence;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.nodes.Document;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.misc.UnaryIterable;

public final class XiSupport
{
    public static QName qnameFromExName(final ExpandedName exName)
    {
        // Only the namespace URI and local name are copied, so the resulting QName carries no
        // prefix.
        return new QName(exName.getNamespaceURI(), exName.getLocalName());
    }
    
    public static Document getOwnerDocument(final XiNode node)
    {
        // Nodes implementing FauxDocumentOwnerNode supply their owner through
        // getFauxDocumentOwnerNode. This check comes first, so even a document-kind node of that
        // type reports that owner instead of itself.
        if (node instanceof FauxDocumentOwnerNode)
        {
            return (Document) ((FauxDocumentOwnerNode) node).getFauxDocumentOwnerNode();
        }
        else if (node.getNodeKind() == XmlNodeKind.DOCUMENT)
        {
            return (Document) node;
        }
        else
        {
            // Any other node is judged by its root. A tree under a document yields that document,
            // while a root of any other kind, such as a fragment, gives null, so callers must
            // handle a missing owner.
            final XiNode parent = node.getRootNode();
            if (parent.getNodeKind() == XmlNodeKind.DOCUMENT)
            {
                return (Document) parent;
            }
            else    //e.g. fragment
            {
                return null;
            }
        }
    }
    
    
    public static List<XmlAtomicValue> atomsFromNative(final XmlTypedValue data)
    {
        if (data != null)
        {
            final int size = data.size();
            // A single atom goes into a UnaryIterable instead of a new ArrayList, and no atoms
            // give the immutable shared empty list, so callers should treat the result as
            // read-only.
            if (1 == size)
            {
                return new UnaryIterable<XmlAtomicValue>(data.getAtom(0));
            }
            else if (0 == size)
            {
                return Collections.emptyList();
            }
            else
            {
                final List<XmlAtomicValue> atoms = new ArrayList<XmlAtomicValue>(size);
                for (int i = 0; i < size; i++)
                {
                    final XmlAtomicValue atom = data.getAtom(i);
                    atoms.add(atom);
                }
                return atoms;
            }
        }
        else
        {
            // Null data counts as one untyped atomic value with empty content rather than as an
            // empty sequence, so the result has exactly one item.
            return new UnaryIterable<XmlAtomicValue>(new XmlUntypedAtomicValue(""));
        }
    }
    
    /**
     * Maps each Xi node kind to its GenXDM counterpart. FRAGMENT also becomes DOCUMENT, so two Xi
     * kinds share one result, and any kind not listed throws AssertionError.
     */
    public static NodeKind getNodeKind(final XmlNodeKind xiKind)
    {
        if (xiKind == XmlNodeKind.ELEMENT)
        {
            return NodeKind.ELEMENT;
        }
        else if (xiKind == XmlNodeKind.TEXT)
        {
            return NodeKind.TEXT;
        }
        else if (xiKind == XmlNodeKind.ATTRIBUTE)
        {
            return NodeKind.ATTRIBUTE;
        }
        else if (xiKind == XmlNodeKind.DOCUMENT)
        {
            return NodeKind.DOCUMENT;
        }
        else if (xiKind == XmlNodeKind.NAMESPACE)
        {
            return NodeKind.NAMESPACE;
        }
        else if (xiKind == XmlNodeKind.COMMENT)
        {
            return NodeKind.COMMENT;
        }
        else if (xiKind == XmlNodeKind.PROCESSING_INSTRUCTION)
        {
            return NodeKind.PROCESSING_INSTRUCTION;
        }
        else if (xiKind == XmlNodeKind.FRAGMENT)
        {
            return NodeKind.DOCUMENT;
        }
        else
        {
            throw new AssertionError(xiKind);
        }
    }
    
    /**
     * Each null argument acts as a wildcard. For example, kind ELEMENT, namespace null and local
     * name "a" match an element a in any namespace, while passing namespace "" instead restricts
     * the match to an unqualified a. A node's null namespace is normalized to "" before the
     * comparison.
     */
    public static boolean matches(final XiNode node, final NodeKind kindArg, final String namespaceArg, final String localNameArg)
    {
        if (kindArg != null)
        {
            if (getNodeKind(node.getNodeKind()) != kindArg)
            {
                return false;
            }
        }
        if (localNameArg != null)
        {
            final ExpandedName name = node.getName();
            if (name != null)
            {
                final String localName = name.getLocalName();
                if (localName != null)
                {
                    if (localNameArg.equals(localName))
                    {
                        if (namespaceArg != null)
                        {
                            final String namespace = normalize(name.getNamespaceURI());
                            return namespaceArg.equals(namespace);
                        }
                        else
                        {
                            return true;
                        }                       
                    }
                    else
                    {
                        return false; 
                    }
                }
                else
                {
                    // A node whose name has a null local name is treated as impossible rather than
                    // as a mismatch.
                    throw new AssertionError();
                }
            }
            else
            {
                // Nodes without a name, such as text, fail any name or namespace test.
                return false;
            }
        }
        else if (namespaceArg != null)
        {
            final ExpandedName name = node.getName();
            if (name != null)
            {
                final String namespace = normalize(name.getNamespaceURI());
                return  namespaceArg.equals(namespace); 
            }
            else
            {
                return false;
            }
        }
        else
        {
            return true;
        }
    }
    
    private static String normalize(final String namespaceURI)
    {
        if (namespaceURI != null)
        {
            return namespaceURI;
        }
        else
        {
            return "";
        }
    }
    
    /**
     * Reverses atomsFromNative. One atom is returned as the typed value itself, several are
     * appended in list order to a fresh AtomSequence, and an empty list gives the shared
     * AtomSequence.EMPTY.
     */
    public static XmlTypedValue nativeFromAtoms(final List<? extends XmlAtomicValue> atoms)
    {
        final int size = atoms.size();
        if (1 == size)
        {
            return atoms.get(0);
        }
        else if (size > 0)
        {
            final AtomSequence data = new AtomSequence();
            for (final XmlAtomicValue atom : atoms)
            {
                data.append(atom);
            }
            return data;
        }
        else if (0 == size)
        {
            return AtomSequence.EMPTY;
        }
        else
        {
            throw new AssertionError(size);
        }
    }

    
}
