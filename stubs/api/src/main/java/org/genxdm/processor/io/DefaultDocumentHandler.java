// Stand-in for org.genxdm.processor.io: this project's replacement, written from its callers.
package org.genxdm.processor.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLReporter;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.genxdm.ProcessingContext;
import org.genxdm.exceptions.XdmMarshalException;
import org.genxdm.io.ContentHandler;
import org.genxdm.io.DocumentHandler;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.io.FragmentBuilder;
import org.genxdm.io.Resolved;
import org.genxdm.io.Resolver;
import org.genxdm.processor.output.ContentHandlerOnXmlStreamWriter;
import org.xml.sax.InputSource;

/** Parses XML (JDK StAX) into the context's fragment builder, and writes nodes back as XML. */
public class DefaultDocumentHandler<N> implements DocumentHandler<N> {
    protected final ProcessingContext<N> context;
    private Resolver resolver;
    private XMLReporter reporter;

    public DefaultDocumentHandler(ProcessingContext<N> context) {
        this.context = context;
    }

    public void setResolver(Resolver resolver) {
        this.resolver = resolver;
    }

    public void setReporter(XMLReporter reporter) {
        this.reporter = reporter;
    }

    public N parse(InputStream byteStream, String systemId) throws IOException, XdmMarshalException {
        return parse(new InputSource(byteStream), systemId);
    }

    public N parse(Reader characterStream, String systemId) throws IOException, XdmMarshalException {
        return parse(new InputSource(characterStream), systemId);
    }

    public N parse(InputSource source, String systemId) throws IOException, XdmMarshalException {
        final FragmentBuilder<N> builder = context.newFragmentBuilder();
        parse(source, systemId, builder);
        return builder.getNode();
    }

    /** Sends the document's events to target. */
    protected void parse(InputSource source, String systemId, ContentHandler target) throws IOException, XdmMarshalException {
        final String id = systemId != null ? systemId : source.getSystemId();
        final XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        if (reporter != null) {
            factory.setXMLReporter(reporter);
        }
        if (resolver != null) {
            factory.setXMLResolver((publicId, sysId, base, namespace) -> {
                try {
                    final Resolved<InputStream> found = resolver.resolveInputStream(base == null ? null : URI.create(base), sysId, publicId);
                    return found == null ? null : found.getResource();
                } catch (IOException e) {
                    throw new XMLStreamException(e);
                }
            });
        }
        try {
            final XMLStreamReader reader;
            if (source.getCharacterStream() != null) {
                reader = factory.createXMLStreamReader(id, source.getCharacterStream());
            } else if (source.getByteStream() != null) {
                reader = factory.createXMLStreamReader(id, source.getByteStream());
            } else {
                reader = factory.createXMLStreamReader(id, URI.create(id).toURL().openStream());
            }
            replay(reader, toURI(id), target);
            reader.close();
        } catch (XMLStreamException e) {
            throw new XdmMarshalException(e.getMessage(), e);
        }
    }

    private static URI toURI(String systemId) {
        try {
            return systemId == null ? null : new URI(systemId);
        } catch (java.net.URISyntaxException e) {
            return null;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static DtdAttributeKind kind(String type) {
        try {
            return DtdAttributeKind.valueOf(type);
        } catch (RuntimeException e) {
            return DtdAttributeKind.CDATA;
        }
    }

    private static void replay(XMLStreamReader reader, URI documentURI, ContentHandler target) throws XMLStreamException {
        final StringBuilder text = new StringBuilder();
        int depth = 0;
        target.startDocument(documentURI, null);
        while (reader.hasNext()) {
            final int event = reader.next();
            if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA || event == XMLStreamConstants.SPACE) {
                if (depth > 0) {
                    text.append(reader.getText());
                }
                continue;
            }
            if (text.length() > 0) {
                target.text(text.toString());
                text.setLength(0);
            }
            switch (event) {
            case XMLStreamConstants.START_ELEMENT:
                depth++;
                target.startElement(nz(reader.getNamespaceURI()), reader.getLocalName(), nz(reader.getPrefix()));
                for (int i = 0; i < reader.getNamespaceCount(); i++) {
                    target.namespace(nz(reader.getNamespacePrefix(i)), nz(reader.getNamespaceURI(i)));
                }
                for (int i = 0; i < reader.getAttributeCount(); i++) {
                    target.attribute(nz(reader.getAttributeNamespace(i)), reader.getAttributeLocalName(i), nz(reader.getAttributePrefix(i)),
                            reader.getAttributeValue(i), kind(reader.getAttributeType(i)));
                }
                break;
            case XMLStreamConstants.END_ELEMENT:
                depth--;
                target.endElement();
                break;
            case XMLStreamConstants.COMMENT:
                target.comment(reader.getText());
                break;
            case XMLStreamConstants.PROCESSING_INSTRUCTION:
                target.processingInstruction(reader.getPITarget(), nz(reader.getPIData()));
                break;
            default:
                break;
            }
        }
        target.endDocument();
    }

    public void write(Writer characterStream, N node) throws IOException, XdmMarshalException {
        try {
            final XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(characterStream);
            context.getModel().stream(node, new ContentHandlerOnXmlStreamWriter(writer));
            writer.flush();
        } catch (XMLStreamException e) {
            throw new XdmMarshalException(e);
        }
    }
}
