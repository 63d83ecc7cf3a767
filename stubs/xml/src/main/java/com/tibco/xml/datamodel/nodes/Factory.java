// Stand-in for com.tibco.xml.datamodel.nodes: this project's replacement, written from its callers.
package com.tibco.xml.datamodel.nodes;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.values.XsID;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;

/** Makes nodes, and builds trees from XML text through the JDK's SAX parser. */
public class Factory implements XiFactory {
    public XiNode createDocument() {
        return createDocument(null);
    }

    public XiNode createDocument(String systemId) {
        final Node document = new Node(this, XmlNodeKind.DOCUMENT, null, null);
        document.m_systemId = systemId;
        return document;
    }

    public XiNode createElement(ExpandedName name) {
        return new Node(this, XmlNodeKind.ELEMENT, name, null);
    }

    public XiNode createElement(ExpandedName name, SmElement declaration, SmType type) {
        final XiNode element = createElement(name);
        element.setDeclaration(declaration);
        element.setType(type);
        return element;
    }

    public XiNode createAttribute(ExpandedName name, String value) {
        return new Node(this, XmlNodeKind.ATTRIBUTE, name, value);
    }

    public XiNode createAttribute(ExpandedName name, XmlTypedValue value) {
        return createAttribute(name, value, null);
    }

    public XiNode createAttribute(ExpandedName name, XmlTypedValue value, SmAttribute declaration) {
        return new Node(this, XmlNodeKind.ATTRIBUTE, name, null).typed(value, declaration);
    }

    public XiNode createTextNode(String text) {
        return new Node(this, XmlNodeKind.TEXT, null, text);
    }

    public XiNode createTextNode(XmlTypedValue value) {
        final XiNode text = createTextNode((String) null);
        text.setTypedValue(value);
        return text;
    }

    public XiNode createComment(String text) {
        return new Node(this, XmlNodeKind.COMMENT, null, text);
    }

    public XiNode createProcessingInstruction(String target, String data) {
        return new Node(this, XmlNodeKind.PROCESSING_INSTRUCTION, new ExpandedName("", target), data);
    }

    public XiNode createNamespace(String prefix, String namespaceURI) {
        return new Node(this, XmlNodeKind.NAMESPACE, new ExpandedName("", prefix == null ? "" : prefix), namespaceURI);
    }

    /**
     * Parses XML text into a document node: namespace-aware, each element and attribute keeps the
     * prefix it was written with, elements keep their line and column, and the document keeps the
     * source's system id as its base URI. Attributes that a DTD declares as ID are typed xs:ID.
     */
    public XiNode parse(InputSource source) throws IOException, SAXException {
        final SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        final XMLReader reader;
        try {
            reader = spf.newSAXParser().getXMLReader();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        final Builder builder = new Builder(source.getSystemId());
        reader.setContentHandler(builder);
        reader.setErrorHandler(builder);
        reader.setProperty("http://xml.org/sax/properties/lexical-handler", builder);
        reader.parse(source);
        return builder.m_document;
    }

    private final class Builder extends DefaultHandler2 {
        private final Node m_document;
        private Node m_current;
        private Locator m_locator;
        private final List<String[]> m_pending = new ArrayList<String[]>();
        private boolean m_inDtd;

        Builder(String systemId) {
            m_document = (Node) createDocument(systemId);
            m_current = m_document;
        }

        @Override
        public void setDocumentLocator(Locator locator) {
            m_locator = locator;
        }

        @Override
        public void startDocument() {
            if (m_locator != null) {
                m_document.m_publicId = m_locator.getPublicId();
            }
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) {
            m_pending.add(new String[] {prefix, uri});
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) {
            final Node element = (Node) createElement(new ExpandedName(uri, localName));
            element.m_prefix = prefixOf(qName);
            if (m_locator != null) {
                element.setLineNumber(m_locator.getLineNumber());
                element.setColumnNumber(m_locator.getColumnNumber());
            }
            m_current.appendChild(element);
            for (String[] ns : m_pending) {
                element.setNamespace(ns[0], ns[1].isEmpty() ? null : ns[1]);
            }
            m_pending.clear();
            for (int i = 0; i < atts.getLength(); i++) {
                final ExpandedName name = new ExpandedName(atts.getURI(i), atts.getLocalName(i));
                Node att = null;
                if ("ID".equals(atts.getType(i))) {
                    try {
                        att = (Node) element.setAttributeTypedValue(name, XsID.compile(atts.getValue(i)));
                    } catch (com.tibco.xml.data.primitive.XmlAtomicValueParseException e) {
                        att = null;
                    }
                }
                if (att == null) {
                    att = (Node) element.setAttributeStringValue(name, atts.getValue(i));
                }
                att.m_prefix = prefixOf(atts.getQName(i));
            }
            m_current = element;
        }

        private String prefixOf(String qName) {
            final int colon = qName.indexOf(':');
            return colon < 0 ? "" : qName.substring(0, colon);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            m_current = (Node) m_current.getParentNode();
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            m_current.appendText(new String(ch, start, length));
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) {
            characters(ch, start, length);
        }

        @Override
        public void processingInstruction(String target, String data) {
            m_current.appendChild(createProcessingInstruction(target, data));
        }

        @Override
        public void startDTD(String name, String publicId, String systemId) {
            m_inDtd = true;
        }

        @Override
        public void endDTD() {
            m_inDtd = false;
        }

        @Override
        public void comment(char[] ch, int start, int length) {
            if (!m_inDtd) {
                m_current.appendChild(createComment(new String(ch, start, length)));
            }
        }
    }
}
