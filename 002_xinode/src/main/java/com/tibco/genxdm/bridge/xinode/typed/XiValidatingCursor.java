/*
 * Walks an annotated XiNode tree and replays it as typed sequence events to a handler, while also
 * receiving typed events and writing their type annotations and typed values back onto the walked
 * nodes. The private step method records each element it visits, and each text node with
 * non-whitespace content, in a pending list before it emits the matching event. The receiving
 * startElement and text methods each claim the first matching pending entry and remove it.
 * startElement also makes the claimed element the current start tag, which later namespace and
 * attribute calls update. Text, comment, processing-instruction and end-element events clear that
 * current tag.
 */
package com.tibco.genxdm.bridge.xinode.typed;

import com.tibco.genxdm.bridge.xinode.ExpandedNameCache;
import com.tibco.genxdm.bridge.xinode.XiSupport;
import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.AtomSequence;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiNode;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.validation.ChildNode;
import org.genxdm.bridgekit.validation.StartTag;
import org.genxdm.bridgekit.validation.TextNode;
import org.genxdm.bridgekit.validation.ValidatingCursor;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.ContentHandler;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.types.AtomBridge;

// Creates a copy of the XiTypedCursor functionality
// that validates an annotated XML instance (annotated XiNodes)
// against a stream of values with annotations.
//
class XiValidatingCursor extends XiTypedCursor implements ValidatingCursor<XiNode,XmlAtomicValue>
{
    /**
     * Supplies the schema components (elements, types, attributes) looked up by qualified name
     * during annotation.
     */
    private final SmAdapterCache m_cache;
    /**
     * Used only to turn an atom list into a canonical string, so that whitespace-only text can be
     * skipped.
     */
    private final AtomBridge<XmlAtomicValue> m_atoms;
    /**
     * Start tags and text nodes visited by step but not yet claimed by a received event, kept in
     * document order; entries are removed once matched, so a later event with the same name takes
     * the next one.
     */
    private List<ChildNode<XiNode>> startTags = new ArrayList<ChildNode<XiNode>>();
    /**
     * The element claimed by the most recent startElement; null when no start tag is open for
     * namespace and attribute events.
     */
    private StartTag<XiNode> startTag;
    private StartTag<XiNode> lastElement;
    /**
     * Shared result returned by dataFromAtoms for null or empty atom lists.
     */
    private static AtomSequence EMPTY_ATOM_SEQUENCE = new AtomSequence();

    XiValidatingCursor(XiNode initialNode, XiTypedModel typedModel, XiFactory xiFactory, SmAdapterCache cache, AtomBridge<XmlAtomicValue> atoms)
    {
        super(initialNode, typedModel, xiFactory);
        // Both the adapter cache and the atom bridge are required; the precondition checks reject
        // null for either.
        m_cache = PreCondition.assertNotNull(cache);
        m_atoms = PreCondition.assertNotNull(atoms);
    }


    /**
     * The boolean is not used; the walk starts from the cursor's current node and covers its whole
     * subtree.
     */
    public void write(SequenceHandler<XmlAtomicValue> handler, boolean ignored)
    {
        step(handler);
    }

    public void write(ContentHandler handler)
    {
        // Only the typed write is supported; this untyped form always throws.
        throw new RuntimeException("call to untyped write");
    }

    @Override
    public void startDocument(URI documentURI, String docTypeDeclaration) throws GenXDMException
    {
    }

    @Override
    public void startElement(String namespaceURI, String localName, String prefix, QName dataTypeName) throws GenXDMException
    {
        if (dataTypeName != null && "untyped".equals(dataTypeName.getLocalPart())) {
            // A type named 'untyped' is treated as "no type available".
            dataTypeName = null;
        }
        boolean elementFound = false;
        Iterator<ChildNode<XiNode>> iter = startTags.iterator();
        while (iter.hasNext()) {
            ChildNode<XiNode> childNode = iter.next();
            if (childNode.isStartTag()) {
                @SuppressWarnings("unchecked")
                StartTag<XiNode> n = (StartTag<XiNode>)childNode;
                // Matches by namespace URI and local name only, so when names repeat, the earliest
                // pending element wins.
                if (m_model.getNamespaceURI(n.element).equals(namespaceURI) &&
                    m_model.getLocalName(n.element).equals(localName))
                {
                    SmElement xsdElement = null;
                    // Schema lookup happens only when a type name was given. It tries the global
                    // element declaration for the name first and, failing that, a local
                    // declaration found within the parent node's type.
                    if (dataTypeName != null) {
                        QName qname = new QName(namespaceURI,localName,prefix);
                        xsdElement = m_cache.getTxmlSmElement(qname);
                        if (xsdElement == null) {
                            XiNode parentNode = m_model.getParent(n.element);
                            SmType parentType = (parentNode == null) ? null : parentNode.getType();
                            if (parentType != null) {
                                xsdElement = SmSupport.getElementInContext(parentType, namespaceURI, localName);
                            }
                        }
                    }
                    SmType xsdType = (xsdElement == null) ? null : xsdElement.getType();
                    // Falls back to the type named by dataTypeName when the declaration gives no
                    // type or only the untyped-any type. Example: element {urn:a}b with type name
                    // {urn:a}T and no declaration found takes its type from the cache lookup of T.
                    if (xsdType == null || xsdType == XSDL.UNTYPED_ANY) {
                        if (dataTypeName != null) {
                            xsdType = m_cache.getTxmlSmType(dataTypeName);
                        }
                    }
                    // The type may still be null here; it is set regardless.
                    n.element.setType(xsdType);
                    startTag = n;
                    startTags.remove(childNode); // so we don't find same unvalidated one to co-opt later
                    elementFound = true;
                    break;
                }
            }
        }
        // Every received start-element must match a pending element visited by step; otherwise
        // this is an error.
        if (!elementFound) {
            throw new GenXDMException(
                "validation error; can't find the element" +
                " {" + namespaceURI + "}" + localName +
                " to annotate as " +
                ((dataTypeName == null) ? "untyped" : "{" + dataTypeName.getNamespaceURI() + "}" + dataTypeName.getLocalPart()));
        }
    }

    @Override
    public void namespace(String prefix, String namespaceURI) throws GenXDMException
    {
        boolean namespaceFound = false;
        // A prefix already recorded for the current tag is accepted when its URI matches and
        // rejected when it differs. step records the bindings before emitting them, and only
        // prefixes that were never recorded are written onto the element.
        if (startTag != null && startTag.bindings != null) {
           for (String p: startTag.bindings.keySet()) {
               if (p.equals(prefix)) {
                    String ns = startTag.bindings.get(p);
                    if (ns.equals(namespaceURI)) {
                        namespaceFound = true;
                        break;
                    }
                    else {
                        throw new GenXDMException(
                            "prefix "+prefix+
                            " for namespace "+namespaceURI+
                            " already bound to "+ns);
                    }
                }
            }
        }
        if (!namespaceFound) {
            if (startTag != null) {
                // A null or empty namespace URI is stored as null.
                startTag.element.setNamespace(prefix,((namespaceURI == null) || namespaceURI.isEmpty()) ? null : namespaceURI);
            }
        }
    }

    @Override
    public void attribute(String namespaceURI, String localName, String prefix, List<? extends XmlAtomicValue> data, QName type) throws GenXDMException
    {
        boolean attributeFound = false;

        QName atName = new QName(namespaceURI,localName);
        // Tries the global attribute declaration first, then the attribute model of the current
        // element's type. That model is matched by local name and, when a namespace is given, by
        // namespace; a null namespace matches any declaration with that local name.
        SmAttribute xsdAttribute = m_cache.getTxmlSmAttribute(atName);

        if (startTag != null && xsdAttribute == null) {
            SmType type1 = startTag.element.getType();
            if (type1 != null) {
                SmAttributeGroup attGroup = type1.getAttributeModel();
                if (attGroup != null) {
                    Iterator<SmParticle> iter = attGroup.getParticles();
                    while (iter.hasNext() && xsdAttribute == null) {
                        SmParticle particle = iter.next();
                        // Each particle term in the attribute model is taken as an attribute
                        // declaration.
                        SmAttribute xsdAtt = (SmAttribute)particle.getTerm();
                        if (localName != null && localName.equals(xsdAtt.getName())) {
                            if (namespaceURI == null || namespaceURI.equals(xsdAtt.getNamespace())) {
                                xsdAttribute = xsdAtt;
                            }
                        }
                    }
                }
            }
        }

        // An attribute node recorded by step receives the declaration and typed value directly;
        // otherwise the element's attribute with that expanded name is set with the value and
        // declaration.
        if (startTag != null && startTag.attributes != null) {
            for (XiNode attribute: startTag.attributes) {
                if (m_model.getNamespaceURI(attribute).equals(namespaceURI) &&
                    m_model.getLocalName(attribute).equals(localName))
                {
                    attribute.setDeclaration(xsdAttribute);
                    XmlTypedValue value = dataFromAtoms(data);
                    attribute.setTypedValue(value);
                    attributeFound = true;
                    break;
                }
            }
        }
        if (!attributeFound) {
            if (startTag != null) {
                ExpandedName qname = ExpandedNameCache.SINGLETON.ename(namespaceURI,localName);
                XmlTypedValue value = dataFromAtoms(data);
                startTag.element.setAttributeTypedValue(qname,value,xsdAttribute);
            }
        }
    }

    @Override
    public void attribute(String namespaceURI, String localName, String prefix, String normalizedValue, DtdAttributeKind type) throws GenXDMException
    {
        boolean attributeFound = false;
        // This string-valued form only checks whether the attribute exists. An existing one is
        // left unchanged, and only a missing one gets the normalized string value.
        if (startTag != null && startTag.attributes != null) {
            for (XiNode attribute: startTag.attributes) {
                if (m_model.getNamespaceURI(attribute).equals(namespaceURI) &&
                    m_model.getLocalName(attribute).equals(localName))
                {
                    // TODO: can set the attribute's types here, if we can deal with the namespaces properly
                    attributeFound = true;
                    break;
                }
            }
        }
        if (!attributeFound) {
            if (startTag != null) {
                ExpandedName qname = ExpandedNameCache.SINGLETON.ename(namespaceURI,localName);
                startTag.element.setAttributeStringValue(qname,normalizedValue);
            }
        }
    }

    @Override
    public void text(List<? extends XmlAtomicValue> data) throws GenXDMException
    {
        // Canonical string form of the atoms. A whitespace-only result annotates nothing, which
        // matches step, since step records no pending entry for whitespace-only text.
        String val = m_atoms.getC14NString(data);
        if (!val.trim().isEmpty()) {
            boolean textFound = false;
            // Claims the first pending text node in the list without comparing content. If none is
            // pending, the typed value goes to the current element instead; with no current
            // element, the event is an error.
            Iterator<ChildNode<XiNode>> iter = startTags.iterator();
            while (iter.hasNext()) {
                ChildNode<XiNode> childNode = iter.next();
                if (childNode.isText()) {
                    @SuppressWarnings("unchecked")
                    TextNode<XiNode> n = (TextNode<XiNode>)childNode;
                    // TODO: just set the value for now.  could do a deeper (slow) comparison
                    XmlTypedValue value = dataFromAtoms(data);
                    n.content.setTypedValue(value);
                    startTags.remove(childNode); // so we don't find same unvalidated one to co-opt later
                    textFound = true;
                    break;
                }
            }
            if (!textFound) {
                if (startTag != null) {
                    XmlTypedValue value = dataFromAtoms(data);
                    startTag.element.setTypedValue(value);
                }
                else {
                    startTag = null;
                    throw new GenXDMException("validation error; can't find the text node to update");
                }
            }
        }
        // Text ends the current start tag, so later attribute or namespace events have no element
        // to update.
        startTag = null;
    }

    @Override
    public void text(String content) throws GenXDMException
    {
        // Non-whitespace string text discards the first pending text node without annotating it,
        // which keeps the pending list aligned with later typed text events.
        startTag = null;
        if (!content.trim().isEmpty()) {
            Iterator<ChildNode<XiNode>> iter = startTags.iterator();
            while (iter.hasNext()) {
                ChildNode<XiNode> childNode = iter.next();
                if (childNode.isText()) {
                    startTags.remove(childNode);
                    break;
                }
            }
        }
    }

    @Override
    public void processingInstruction(String target, String data) throws GenXDMException
    {
        // A processing instruction closes the current start tag, as comments and end-element
        // events do.
        startTag = null;
    }

    @Override
    public void comment(String content) throws GenXDMException
    {
        startTag = null;
    }

    @Override
    public void endElement() throws GenXDMException
    {
        startTag = null;
    }

    @Override
    public void endDocument() throws GenXDMException
    {
    }

    public void startElement(String namespaceURI, String localName, String prefix) throws GenXDMException
    {
        // Start elements must carry type names; this untyped form always throws.
        throw new GenXDMException("untyped start-element");
    }

    public void close() throws IOException
    {
    }

    public void flush() throws IOException
    {
    }


    //------------------------------------------------------------------------
    // private
    //------------------------------------------------------------------------


    private void step(SequenceHandler<XmlAtomicValue> handler)
    {
        // Emits events for the node under the cursor and recurses through its children, returning
        // the cursor to the same node afterwards via moveToParent. Attribute and namespace nodes
        // emit nothing when visited directly, because they are emitted along with their element.
        switch (getNodeKind()) {
        case ATTRIBUTE :
        case NAMESPACE :
            break;
        case COMMENT :
            handler.comment(getStringValue());
            break;
        case DOCUMENT :
            handler.startDocument(getDocumentURI(),null);
            if (hasChildren()) {
                moveToFirstChild();
                step(handler);
                while (hasNextSibling()) {
                    moveToNextSibling();
                    step(handler);
                }
                moveToParent();
            }
            handler.endDocument();
            break;
        case ELEMENT :
            {
                // This local start tag shadows the field. It is added to the pending list before
                // startElement is emitted, so a receiving startElement for this name can find it.
                StartTag<XiNode> startTag = new StartTag<XiNode>(m_node);
                this.startTags.add(startTag);

                handler.startElement(getNamespaceURI(),getLocalName(),getPrefix(),getTypeName());

                // Bindings are recorded on the tag before each namespace event, so namespace sees
                // the prefix already bound and leaves the element unchanged when the URI agrees.
                for (NamespaceBinding binding : getNamespaceBindings()) {
                    if (startTag.bindings == null) {
                        startTag.bindings = new HashMap<String,String>();
                    }
                    startTag.bindings.put(binding.getPrefix(),binding.getNamespaceURI());
                    handler.namespace(binding.getPrefix(),binding.getNamespaceURI());
                }

                // Each attribute node is recorded before its event so that attribute finds and
                // updates that node. The cursor moves onto the attribute to read it, then back to
                // the element afterwards.
                for (QName att : getAttributeNames(true)) {
                    moveToAttribute(att.getNamespaceURI(), att.getLocalPart());
                    if (startTag.attributes == null) {
                        startTag.attributes = new ArrayList<XiNode>();
                    }
                    startTag.attributes.add(m_node);
                    handler.attribute(getNamespaceURI(),getLocalName(),getPrefix(),(List<? extends XmlAtomicValue>) getValue(),getTypeName());
                    moveToParent();
                }
                if (hasChildren()) {
                    moveToFirstChild();
                    step(handler);
                    while (hasNextSibling()) {
                        moveToNextSibling();
                        step(handler);
                    }
                    moveToParent();
                }
                handler.endElement();
            }
            break;
        case PROCESSING_INSTRUCTION :
            handler.processingInstruction(getLocalName(),getStringValue());
            break;

        case TEXT :
            // Only non-whitespace text becomes pending. The text event is emitted only when the
            // node has a typed value and a non-empty string value, so whitespace-only text with a
            // typed value is still emitted even though nothing is pending for it.
            if (!getStringValue().trim().isEmpty()) {
                TextNode<XiNode> textNode = new TextNode<XiNode>(m_node);
                this.startTags.add(textNode);
            }
            XmlTypedValue value = XiTypedModel.getSafeTypedValue(m_node);
            if (value != null && !getStringValue().isEmpty()) {
                 handler.text(XiSupport.atomsFromNative(value));
            }
            break;

        default :
            // Any other node kind is treated as impossible.
            throw new AssertionError(getNodeKind());
        }
    }


    // List and utility methods
    private static XmlTypedValue dataFromAtoms(List <? extends XmlAtomicValue> data)
    {
        // Example: null or an empty list gives the shared empty sequence, a list holding only a
        // gives a itself, and [a, b, c] gives a new sequence of three atoms in list order.
        if (data == null) {
            return EMPTY_ATOM_SEQUENCE;
        }
        int size = data.size();
        if (size == 0) {
            return EMPTY_ATOM_SEQUENCE;
        }
        if (size == 1) {
            return data.get(0);
        }
        AtomSequence res = new AtomSequence();
        for (XmlAtomicValue a : data) {
            res.append(a);
        }
        return res;
    }

}
