package com.tibco.genxdm.extras.io;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.ContentFilter;
import org.genxdm.io.ContentHandler;
import org.genxdm.io.DtdAttributeKind;

/**
 * Filter first root prefix to empty string
 */
public class RootPrefixChangingFilter implements ContentFilter {

    private ContentHandler downstream;
    /**
     * Only the first startElement over this filter's lifetime is treated as the root. The flag is
     * never reset.
     */
    private boolean rootSeen;
    /**
     * At most one namespace declaration is ever turned into a default declaration.
     */
    private boolean defaultNamespaceWritten;
    private List<String> rootPrefixes = new ArrayList<String>();
    private List<String> rootNamespaces = new ArrayList<String>();
    /**
     * Depth of the open element, and the depth of the element from which the default namespace is
     * no longer the root's (0 while it still is).
     */
    private int depth;
    private int otherDefaultDepth;

    public RootPrefixChangingFilter(ContentHandler downstream) {
        super();
        this.downstream = PreCondition.assertNotNull(downstream);
    }

    public void attribute(final String namespaceURI, final String localName, final String prefix, final String value, final DtdAttributeKind attributeKind) throws GenXDMException {
        downstream.attribute(namespaceURI, localName, prefix, value, attributeKind);
    }

    public void comment(String comment) throws GenXDMException {
        downstream.comment(comment);
    }

    public void endDocument() throws GenXDMException {
        downstream.endDocument();
    }

    public void endElement() throws GenXDMException {
        if (depth-- == otherDefaultDepth) {
            otherDefaultDepth = 0;
        }
        downstream.endElement();
    }

    public void namespace(final String prefix, final String namespace) throws GenXDMException {
        // A declaration matching the root's prefix and URI becomes the default one. For example,
        // root p:doc declaring xmlns:p="urn:x" writes xmlns="urn:x" xmlns:p="urn:x": p stays bound
        // for prefixed attributes, and for elements where another default is in scope.
        if (!defaultNamespaceWritten && rootPrefixes.contains(prefix) && rootNamespaces.contains(namespace)) {
            downstream.namespace("", namespace);
            if (prefix.length() > 0) {
                downstream.namespace(prefix, namespace);
            }
            defaultNamespaceWritten = true;
        } else if (prefix.length() > 0 || (depth > 1 && otherDefaultDepth != depth)) {
            // Another default declaration on the root is not written; unprefixed elements in it
            // declare it themselves. A default declaration below the root ends the root's default;
            // a default that this filter already wrote on the element is not written twice.
            if (prefix.length() == 0 && otherDefaultDepth == 0) {
                otherDefaultDepth = depth;
            }
            downstream.namespace(prefix, namespace);
        }
    }

    public void processingInstruction(String target, String data) throws GenXDMException {
        downstream.processingInstruction(target, data);
    }

    public void startDocument(URI baseURI, String encoding) throws GenXDMException {
        downstream.startDocument(baseURI, encoding);
    }

    public void startElement(String namespace, String localname, String prefix) throws GenXDMException {
        depth++;
        // The root is always written unprefixed, whatever prefix it arrives with.
        if (!rootSeen) {
            rootSeen = true;
            rootPrefixes.add(prefix);
            rootNamespaces.add(namespace);
            downstream.startElement(namespace, localname, "");
        } else if (otherDefaultDepth == 0 && rootPrefixes.contains(prefix) && rootNamespaces.contains(namespace)) {
            downstream.startElement(namespace, localname, ""); //$NON-NLS-1$
        } else {
            downstream.startElement(namespace, localname, prefix);
            // An unprefixed element in no namespace undeclares the root's default; one in another
            // namespace declares its own default.
            if (otherDefaultDepth == 0 && prefix.length() == 0
                    && (namespace.length() == 0 ? defaultNamespaceWritten : !rootNamespaces.contains(namespace))) {
                downstream.namespace("", namespace); //$NON-NLS-1$
                otherDefaultDepth = depth;
            }
        }
    }

    public void text(String text) throws GenXDMException {
        downstream.text(text);
    }

    public void close() throws IOException {
        downstream.close();
    }

    public void flush() throws IOException {
        downstream.flush();
    }

    public void setOutputContentHandler(ContentHandler downstream) {
        // Null keeps the current downstream handler.
        this.downstream = downstream == null ? this.downstream : downstream;
    }
}
