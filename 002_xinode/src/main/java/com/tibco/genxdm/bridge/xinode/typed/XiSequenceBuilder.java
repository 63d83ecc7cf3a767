/*
 * Builds TIBCO XiNode trees and top-level items from GenXDM sequence events. A stack of open nodes
 * decides where each event lands: while a document or element is open, content is attached to the
 * node on top, otherwise it becomes a standalone item in the output list. Atoms passed one at a
 * time are buffered and turned into text of the open node at the next element or document
 * boundary. Typed element and attribute events look up schema declarations and types through the
 * shared adapter cache. Results are read through getItems, which hands the list over, or getNodes
 * and getNode, which leave it in place.
 */
package com.tibco.genxdm.bridge.xinode.typed;

import com.tibco.genxdm.bridge.xinode.ExpandedNameCache;
import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.AtomSequence;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlItem;
import com.tibco.xml.data.primitive.XmlItemKind;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.nodes.Factory;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.flavor.XSDL;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.typed.io.SequenceBuilder;
import org.genxdm.typed.types.Emulation;

final class XiSequenceBuilder implements SequenceBuilder<XiNode, XmlAtomicValue>
{

    /*
     * Scratch variable to accumulate data...
     */
    private ArrayList<XmlAtomicValue> m_data = null;

    /*
     * Depth of nested startDocument calls.
     */
    private int m_documentNesting = 0;
    /**
     * Creates every node this builder emits, including standalone top-level items.
     */
    private final Factory m_factory = new Factory();

    /*
     * Sequences of items (XiNode or XmlAtomicValue)
     */
    private ArrayList<XmlItem> m_items = new ArrayList<XmlItem>();
    /**
     * Namespace nodes waiting for the next started element; each startElement copies them onto the
     * new element and then clears this list.
     */
    private ArrayList<XiNode> m_namespaces = new ArrayList<XiNode>();
    /**
     * Open document and element nodes; the top is the parent for incoming content, and an empty
     * stack means content goes to m_items.
     */
    private Stack<XiNode> m_nodes = new Stack<XiNode>();
    /**
     * Resolves element, attribute and type names to schema model declarations and types.
     */
    private final SmAdapterCache m_cache;

    /**
     * Shared result of dataFromAtoms for null or empty input, so that case allocates nothing.
     */
    private static AtomSequence EMPTY_ATOM_SEQUENCE = new AtomSequence();

    /**
     * A single-item list yields that atom itself; two or more atoms are copied into a new
     * AtomSequence, e.g. [1, 2] becomes a two-atom sequence.
     */
    private static XmlTypedValue dataFromAtoms(List<? extends XmlAtomicValue> atoms)
    {
        if (atoms == null)
            return EMPTY_ATOM_SEQUENCE;
        int size = atoms.size();
        if (size == 0)
            return EMPTY_ATOM_SEQUENCE;
        if (size == 1)
            return atoms.get(0);
        AtomSequence data = new AtomSequence();
        for (XmlAtomicValue atom : atoms)
            data.append(atom);// no members are sequences
        return data;
    }

    /**
     * Returns the builder to its starting state, including the document nesting count, so it can
     * build a new sequence; items not yet taken through getItems are dropped.
     */
    @Override
    public void reset()
    {
        m_data = null;
        m_documentNesting = 0;
        m_items.clear();
        m_namespaces.clear();
        m_nodes.clear();
    }

    protected XiSequenceBuilder(SmAdapterCache cache, Emulation emulation)
    {
        m_cache = cache;
    }

    /**
     * Add an atom to the current node's data, or to the sequence if no node is open.
     * 
     * @param atom
     *            the atom
     */
    public void atom(XmlAtomicValue atom)
    {
        // Inside an open node, atoms are collected until reduceAtoms turns them into text; outside
        // any node, each atom is a separate top-level item.
        if (m_nodes.size() > 0)
        {
            if (m_data == null)
            {
                m_data = new ArrayList<XmlAtomicValue>();
            }
            m_data.add(atom);
        }
        else
        {
            m_items.add(atom);
        }
    }

    @Override
    public void attribute(String namespaceURI, String localName, String prefix, List<? extends XmlAtomicValue> atoms, QName type)
    {
        // a declaration found by name gives the type; without one the given type stands
        SmAttribute attDecl = m_cache.getTxmlSmAttribute(new QName(namespaceURI, localName));
        // Inside an element the attribute is set on the open element; outside, a standalone
        // attribute node is created and kept as an item.
        if (m_nodes.size() > 0)
        {
            XiNode node = m_nodes.peek();
            if (null == attDecl)
            {
                // look the attribute up in the attribute model of the parent element's type
                SmType nodeType = node.getType();
                if (null != nodeType)
                {
                    SmAttributeGroup attGroup = nodeType.getAttributeModel();
                    if (null != attGroup)
                    {
                        Iterator particles = attGroup.getParticles();
                        // The scan stops at the first match, and a null namespace argument matches
                        // on local name alone, e.g. localName "id" with a null namespace takes the
                        // first model attribute named id in any namespace.
                        while (particles.hasNext() && (null == attDecl))
                        {
                            SmParticle particle = (SmParticle) particles.next();
                            SmAttribute att = (SmAttribute) particle.getTerm();
                            if ((localName != null) && localName.equals(att.getName()))
                            {
                                if ((namespaceURI == null) || (namespaceURI.equals(att.getNamespace())))
                                {
                                    attDecl = att;
                                }
                            }
                        }

                    }
                }
            }
            XiNode attribute = node.setAttributeTypedValue(ExpandedNameCache.SINGLETON.ename(namespaceURI, localName), dataFromAtoms(atoms), attDecl);
            // Only when no declaration was found is the given type name resolved through the cache
            // and set on the attribute explicitly.
            if (null == attDecl)
                attribute.setType(m_cache.getTxmlSmType(type));
        }
        else
        {
            XiNode attribute = m_factory.createAttribute(ExpandedNameCache.SINGLETON.ename(namespaceURI, localName), dataFromAtoms(atoms), attDecl);
            if (null == attDecl)
                attribute.setType(m_cache.getTxmlSmType(type));
            // If we're not in an element, push the attribute on the sequences
            // table...
            ((ArrayList) m_items).add(attribute);
        }
    }

    @Override
    public void attribute(String namespaceURI, String localName, String prefix, String untypedAtomic)
    {
        // Inside an element the value is stored as an untyped atomic with no declaration; outside,
        // the standalone attribute gets an xs:string value instead.
        if (m_nodes.size() > 0)
            m_nodes.peek().setAttributeTypedValue(ExpandedNameCache.SINGLETON.ename(namespaceURI, localName), new XmlUntypedAtomicValue(untypedAtomic), null);
        else
        {
            XiNode attribute = m_factory.createAttribute(ExpandedNameCache.SINGLETON.ename(namespaceURI, localName), new XsString(untypedAtomic));

            // If we're not in an element, push the attribute on the sequences
            // table...
            ((ArrayList) m_items).add(attribute);
        }
    }

    /**
     * Nothing is written to an output, so close and flush have nothing to release; built items
     * stay available through getItems.
     */
    public void close() throws IOException
    {
        return;
    }

    @Override
    public void comment(String value)
    {
        XiNode comment = m_factory.createComment(value);
        if (m_nodes.size() > 0)
            m_nodes.peek().appendChild(comment);
        else
            ((ArrayList) m_items).add(comment);
    }

    @Override
    public void endDocument()
    {
        // Buffered atoms are flushed before anything is popped. Only the outermost endDocument
        // removes the document node, and only if it is still on top of the stack; nested calls
        // just lower the count.
        m_documentNesting--;
        reduceAtoms();
        if (m_documentNesting == 0)
        {
            if (m_nodes.size() > 0 && m_nodes.peek().getNodeKind() == XmlNodeKind.DOCUMENT)
                m_nodes.pop();
        }
    }

    @Override
    public void endElement()
    {
        // Flushing first makes buffered atoms text of the element being closed rather than of its
        // parent.
        reduceAtoms();
        if (m_nodes.size() > 0)
            m_nodes.pop();
    }

    @Override
    public void endSequence()
    {
        return;
    }

    @Override
    public void flush() throws IOException
    {
        return;
    }

    @Override
    public Iterable<XmlItem> getItems()
    {
        // Ownership passes to the caller: a single item is wrapped and the list cleared, and a
        // longer list is returned as is while the builder starts a fresh one, so a second call
        // without new events returns nothing.
        int size = m_items.size();
        if (size == 0)
            return Collections.emptyList();
        if (1 == size)
        {
            XmlItem item = m_items.get(0);
            m_items.clear();
            return new UnaryIterable<XmlItem>(item);
        }
        Iterable<XmlItem> original = m_items;
        m_items = new ArrayList<XmlItem>();
        return original;
    }

    @Override
    public void ignorableWhitespace(String value)
    {
        /*
         * This builder ignores whitespace...
         */
    }

    /**
     * True for null, empty, or exactly one atom that is an empty string; two or more atoms always
     * give false, e.g. [""] is true while ["", ""] is false.
     */
    private static boolean isZeroLengthString(List<? extends XmlAtomicValue> data)
    {
        if (data == null)
            return true;
        int size = data.size();
        if (size == 1)
            return isZeroLengthString(data.get(0));
        if (size == 0)
            return true;
        Iterator<? extends XmlAtomicValue> atoms = data.iterator();
        if (atoms.hasNext())
        {
            XmlAtomicValue atom = atoms.next();
            if (atoms.hasNext())
                return false;// has at least two atoms
            return isZeroLengthString(atom);
        }
        return true;// has no atoms
    }

    /**
     * Atoms whose type is not a kind of string count as non-empty whatever their value.
     */
    private static boolean isZeroLengthString(XmlAtomicValue atom)
    {
        if (atom.getUberType().isA(UT.STRING))
        {
            String strval = atom.castAsString();
            if (strval.length() == 0)
                return true;
            else
                return false;
        }
        else
            return false;
    }

    @Override
    public void namespace(String prefix, String uri)
    {
        XiNode parentNode = m_nodes.size() == 0 ? null : m_nodes.peek();
        if (null != parentNode)
        {
            // an empty namespace URI is passed on as null
            parentNode.setNamespace(prefix, uri != null && uri.length() == 0 ? null : uri);
        }
        else
        {
            // Outside any element the namespace becomes a standalone node item, with the URI
            // passed as given.
            XiNode namespace = m_factory.createNamespace(prefix, uri);
            ((ArrayList) m_items).add(namespace);
        }
    }

    @Override
    public void processingInstruction(String target, String data)
    {
        XiNode pi = m_factory.createProcessingInstruction(target, data);
        if (m_nodes.size() > 0)
            m_nodes.peek().appendChild(pi);
        else
            ((ArrayList) m_items).add(pi);
    }

    /**
     * Turns atoms buffered by atom() into text of the top open node: two or more atoms become one
     * AtomSequence, a single string atom is kept only when non-empty, and any other single atom is
     * appended as is. The buffer is cleared in every case.
     */
    private void reduceAtoms()
    {
        if (m_data != null)
        {
            // atoms are only buffered while a node is open, so there is a parent
            XiNode parent = m_nodes.size() == 0 ? null : m_nodes.peek();
            Iterator<XmlAtomicValue> atoms = m_data.iterator();
            if (atoms.hasNext())
            {
                XmlAtomicValue atom = atoms.next();
                if (atoms.hasNext())
                {
                    parent.appendText(dataFromAtoms(m_data));
                }
                else
                {
                    if (atom.getUberType().isA(UT.STRING))
                    {
                        String strval = atom.castAsString();
                        if (strval.length() > 0)
                        {
                            parent.appendText(atom);
                        }
                    }
                    else
                    {
                        parent.appendText(atom);
                    }
                }
            }
            m_data = null;
        }
    }

    @Override
    public void startElement(String namespaceURI, String localName, String prefix, QName dataTypeName) throws GenXDMException
    {
        // Flushing first makes buffered atoms text of the current parent before the new child is
        // appended, which keeps document order.
        reduceAtoms();
        QName elementName = new QName(namespaceURI, localName, prefix);
        if (dataTypeName != null && "untyped".equals(dataTypeName.getLocalPart()))
            dataTypeName = null; // flatten explicit untyped to implicit untyped
        SmElement elementDecl = null;
        // A declaration is looked up only for typed elements: first as a global element through
        // the cache, then within the open parent's type.
        if (dataTypeName != null)
        {
            elementDecl = m_cache.getTxmlSmElement(elementName);
            if ((null == elementDecl) && (m_nodes.size() > 0))
            {
                // look the element up in the context of the parent's type
                XiNode parent = m_nodes.peek();
                SmType parentType = parent.getType();
                if (null != parentType)
                {
                    elementDecl = SmSupport.getElementInContext(parentType, namespaceURI, localName);
                }
            }
        }
        // always get type if element is present, else choose type on dataTypeName
        SmType typeDecl = (elementDecl == null) ? null : elementDecl.getType();
        // The type named by dataTypeName replaces a missing or untypedAny declared type; e.g. an
        // element declared as untypedAny but reported as xs:int gets the int type.
        if ((null == typeDecl || typeDecl == XSDL.UNTYPED_ANY) && (dataTypeName != null))
        {
            typeDecl = m_cache.getTxmlSmType(dataTypeName);
        }
        XiNode element = m_factory.createElement(ExpandedNameCache.SINGLETON.ename(namespaceURI, localName), elementDecl, typeDecl);
        // The element is attached before it is pushed, so it becomes the parent of the following
        // content until endElement.
        if (m_nodes.size() > 0)
            m_nodes.peek().appendChild(element);
        else
            ((ArrayList) m_items).add(element);
        m_nodes.push(element);
        // apply pending namespace declarations to the new element
        if (m_namespaces.size() > 0)
        {
            // Each pending namespace node carries its prefix as its local name and its URI as its
            // string value.
            for (XiNode namespace : m_namespaces)
            {
                element.setNamespace(namespace.getName().getLocalName(), namespace.getStringValue());
            }
            m_namespaces.clear();
        }
    }

    @Override
    public void startSequence()
    {
        return;
    }

    @Override
    public void text(List<? extends XmlAtomicValue> value)
    {
        // An empty list adds nothing. Inside an element an empty-string value is dropped; outside,
        // even an empty value becomes a standalone text node item.
        if (value.iterator().hasNext())
        {
            if (m_nodes.size() > 0)
            {
                if (!isZeroLengthString(value))
                {
                    XiNode parentNode = m_nodes.peek();
                    parentNode.appendText(dataFromAtoms(value));
                }
            }
            else
                m_items.add(m_factory.createTextNode(dataFromAtoms(value)));
        }
    }

    @Override
    public void text(String strval)
    {
        // Null is ignored; an empty string is dropped inside an element but still produces a text
        // node at top level.
        if (strval != null)
        {
            if (m_nodes.size() > 0)
            {
                if (strval.length() > 0)
                    m_nodes.peek().appendText(strval);
            }
            else
                m_items.add(m_factory.createTextNode(strval));
        }
    }

    @Override
    public void attribute(String namespaceURI, String localName, String prefix, String value, DtdAttributeKind type) throws GenXDMException
    {
        // The DTD attribute kind is not used; the value is stored as a plain string value.
        if (m_nodes.size() > 0)
            m_nodes.peek().setAttributeStringValue(ExpandedNameCache.SINGLETON.ename(namespaceURI, localName), value);
        else
        {
            XiNode attribute = m_factory.createAttribute(ExpandedNameCache.SINGLETON.ename(namespaceURI, localName), value);

            // If we're not in an element, push the attribute on the sequences
            // table...
            ((ArrayList) m_items).add(attribute);
        }
    }

    @Override
    public void startDocument(URI documentURI, String docTypeDecl) throws GenXDMException
    {
        reduceAtoms();
        // A document node is created only when no node is open; a startDocument inside an open
        // node only raises the nesting count, which endDocument lowers again.
        if (m_nodes.size() <= 0)
        {
            XiNode document = documentURI != null ? m_factory.createDocument(documentURI.toString()) : m_factory.createDocument();
            ((ArrayList) m_items).add(document);
            m_nodes.push(document);
        }
        m_documentNesting++;

    }

    @Override
    public void startElement(String namespaceURI, String localName, String prefix) throws GenXDMException
    {
        // Unlike the typed form, this does no schema lookup and no flushing of buffered atoms: the
        // element is created from its name alone.
        XiNode element = m_factory.createElement(ExpandedNameCache.SINGLETON.ename(namespaceURI, localName));
        if (m_nodes.size() > 0)
            m_nodes.peek().appendChild(element);
        else
            ((ArrayList) m_items).add(element);
        m_nodes.push(element);
        // apply pending namespace declarations to the new element
        if (m_namespaces.size() > 0)
        {
            for (XiNode namespace : m_namespaces)
            {
                element.setNamespace(namespace.getName().getLocalName(), namespace.getStringValue());
            }
            m_namespaces.clear();
        }
    }

    /**
     * Return all node items built so far, skipping atoms.
     * 
     * @return The xi node list.
     */
    public List<XiNode> getNodes()
    {
        // Copies node items into a new list and skips atoms; unlike getItems, the builder keeps
        // its own items.
        ArrayList<XiNode> retval = new ArrayList<XiNode>(m_items.size());
        Iterator<XmlItem> xiresults = m_items.iterator();
        while (xiresults.hasNext())
        {
            XmlItem xiresult = xiresults.next();
            if (xiresult.getItemKind() == XmlItemKind.NODE)
            {
                retval.add((XiNode) xiresult);
            }
        }
        return retval;
    }

    public XiNode getNode()
    {
        // Returns the first node item, or null when only atoms or nothing has been built; the item
        // list is left unchanged.
        Iterator<XmlItem> xiresults = m_items.iterator();
        while (xiresults.hasNext())
        {
            XmlItem xiresult = xiresults.next();
            if (xiresult.getItemKind() == XmlItemKind.NODE)
            {
                return (XiNode) xiresult;
            }
        }
        return null;
    }
}
