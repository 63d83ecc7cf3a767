// Stand-in for org.genxdm.bridgekit.names: this project's replacement, written from its callers.
package org.genxdm.bridgekit.names;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.names.NamespaceBinding;

/** The namespaces in scope at a node, read through its model (nearest declaration wins). */
public class DefaultNamespaceContext<N> implements NamespaceContext {
    private final Model<N> model;
    private final N node;

    public DefaultNamespaceContext(Model<N> model, N node) {
        this.model = model;
        this.node = node;
    }

    /**
     * A null prefix throws NullPointerException at prefix.isEmpty(), where the NamespaceContext
     * contract specifies IllegalArgumentException.
     */
    public String getNamespaceURI(String prefix) {
        if (XMLConstants.XML_NS_PREFIX.equals(prefix)) {
            return XMLConstants.XML_NS_URI;
        }
        if (XMLConstants.XMLNS_ATTRIBUTE.equals(prefix)) {
            return XMLConstants.XMLNS_ATTRIBUTE_NS_URI;
        }
        for (N n = node; n != null; n = model.getParent(n)) {
            if (model.getNodeKind(n) == NodeKind.ELEMENT) {
                for (final NamespaceBinding b : model.getNamespaceBindings(n)) {
                    if (b.getPrefix().equals(prefix)) {
                        return b.getNamespaceURI();
                    }
                }
            }
        }
        return prefix.isEmpty() ? XMLConstants.NULL_NS_URI : null;
    }

    public String getPrefix(String namespaceURI) {
        final Iterator<String> it = getPrefixes(namespaceURI);
        return it.hasNext() ? it.next() : null;
    }

    /**
     * Unlike the NamespaceContext contract, a null namespaceURI gives an empty iterator instead of
     * IllegalArgumentException, and the xmlns namespace does not yield "xmlns".
     */
    public Iterator<String> getPrefixes(String namespaceURI) {
        final List<String> prefixes = new ArrayList<String>();
        if (XMLConstants.XML_NS_URI.equals(namespaceURI)) {
            prefixes.add(XMLConstants.XML_NS_PREFIX);
            return prefixes.iterator();
        }
        final List<String> seen = new ArrayList<String>();
        for (N n = node; n != null; n = model.getParent(n)) {
            if (model.getNodeKind(n) == NodeKind.ELEMENT) {
                for (final NamespaceBinding b : model.getNamespaceBindings(n)) {
                    if (!seen.contains(b.getPrefix())) {
                        seen.add(b.getPrefix());
                        if (b.getNamespaceURI().equals(namespaceURI)) {
                            prefixes.add(b.getPrefix());
                        }
                    }
                }
            }
        }
        return prefixes.iterator();
    }
}
