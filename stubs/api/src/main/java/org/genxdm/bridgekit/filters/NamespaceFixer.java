// Stand-in for org.genxdm.bridgekit.filters: this project's replacement, written from its callers.
package org.genxdm.bridgekit.filters;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.genxdm.io.ContentHandler;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.typed.io.SequenceHandler;

/**
 * Holds each start tag until its namespaces and attributes are complete, then gives the element and
 * every prefixed attribute a prefix bound to its namespace (declaring or inventing one as needed)
 * and passes the tag on.
 */
abstract class NamespaceFixer<A> implements SequenceHandler<A> {
    private static final class Attr<A> {
        String ns, local, prefix, value;
        DtdAttributeKind kind;
        List<? extends A> data;
        QName type;
    }

    protected ContentHandler out;
    private final Deque<Map<String, String>> scopes = new ArrayDeque<Map<String, String>>();
    private boolean pending;
    private String ns, local, prefix;
    private QName type;
    private boolean typed;
    private final Map<String, String> bindings = new LinkedHashMap<String, String>();
    private final List<Attr<A>> attrs = new ArrayList<Attr<A>>();

    /** A prefix to try first when one must be invented for namespaceURI, or null. */
    protected String preferredPrefix(String namespaceURI) {
        return null;
    }

    @SuppressWarnings("unchecked")
    private SequenceHandler<A> typedOut() {
        return (SequenceHandler<A>) out;
    }

    private String inScope(String p) {
        if (XMLConstants.XML_NS_PREFIX.equals(p)) {
            return XMLConstants.XML_NS_URI;
        }
        if (bindings.containsKey(p)) {
            return bindings.get(p);
        }
        for (final Map<String, String> scope : scopes) {
            if (scope.containsKey(p)) {
                return scope.get(p);
            }
        }
        return p.isEmpty() ? "" : null;
    }

    /** A non-empty prefix that names uri here, declaring one if needed; "given" is tried first. */
    private String prefixFor(String uri, String given) {
        if (XMLConstants.XML_NS_URI.equals(uri)) {
            return XMLConstants.XML_NS_PREFIX;
        }
        if (given != null && !given.isEmpty()) {
            if (uri.equals(inScope(given))) {
                return given;
            }
            if (!bindings.containsKey(given)) {
                bindings.put(given, uri);
                return given;
            }
        }
        for (final Map.Entry<String, String> e : bindings.entrySet()) {
            if (!e.getKey().isEmpty() && e.getValue().equals(uri)) {
                return e.getKey();
            }
        }
        for (final Map<String, String> scope : scopes) {
            for (final Map.Entry<String, String> e : scope.entrySet()) {
                if (!e.getKey().isEmpty() && e.getValue().equals(uri) && uri.equals(inScope(e.getKey()))) {
                    return e.getKey();
                }
            }
        }
        String p = preferredPrefix(uri);
        for (int i = 0; p == null || p.isEmpty() || inScope(p) != null; i++) {
            p = "ns" + i;
        }
        bindings.put(p, uri);
        return p;
    }

    private void emitStartTag() {
        if (!pending) {
            return;
        }
        pending = false;
        String p = prefix == null ? "" : prefix;
        if (ns.isEmpty()) {
            p = "";
            if (!"".equals(inScope(""))) {
                bindings.put("", "");
            }
        } else if (!ns.equals(inScope(p))) {
            if (!bindings.containsKey(p)) {
                bindings.put(p, ns);
            } else {
                p = prefixFor(ns, null);
            }
        }
        for (final Attr<A> a : attrs) {
            a.prefix = a.ns.isEmpty() ? "" : prefixFor(a.ns, a.prefix);
        }
        if (typed) {
            typedOut().startElement(ns, local, p, type);
        } else {
            out.startElement(ns, local, p);
        }
        for (final Map.Entry<String, String> e : bindings.entrySet()) {
            out.namespace(e.getKey(), e.getValue());
        }
        for (final Attr<A> a : attrs) {
            if (a.data != null) {
                typedOut().attribute(a.ns, a.local, a.prefix, a.data, a.type);
            } else {
                out.attribute(a.ns, a.local, a.prefix, a.value, a.kind);
            }
        }
        scopes.push(new LinkedHashMap<String, String>(bindings));
        bindings.clear();
        attrs.clear();
    }

    private void start(String namespaceURI, String localName, String pfx, QName elementType, boolean isTyped) {
        emitStartTag();
        pending = true;
        ns = namespaceURI == null ? "" : namespaceURI;
        local = localName;
        prefix = pfx;
        type = elementType;
        typed = isTyped;
    }

    public void startElement(String namespaceURI, String localName, String pfx) {
        start(namespaceURI, localName, pfx, null, false);
    }

    public void startElement(String namespaceURI, String localName, String pfx, QName elementType) {
        start(namespaceURI, localName, pfx, elementType, true);
    }

    public void namespace(String pfx, String namespaceURI) {
        final String p = pfx == null ? "" : pfx;
        if (!pending) {
            out.namespace(p, namespaceURI);
        } else if (!XMLConstants.XML_NS_PREFIX.equals(p)) {
            bindings.put(p, namespaceURI == null ? "" : namespaceURI);
        }
    }

    private void attr(String namespaceURI, String localName, String pfx, String value, DtdAttributeKind kind, List<? extends A> data, QName attrType) {
        final Attr<A> a = new Attr<A>();
        a.ns = namespaceURI == null ? "" : namespaceURI;
        a.local = localName;
        a.prefix = pfx;
        a.value = value;
        a.kind = kind;
        a.data = data;
        a.type = attrType;
        attrs.add(a);
    }

    public void attribute(String namespaceURI, String localName, String pfx, String value, DtdAttributeKind kind) {
        if (pending) {
            attr(namespaceURI, localName, pfx, value, kind, null, null);
        } else {
            out.attribute(namespaceURI, localName, pfx, value, kind);
        }
    }

    public void attribute(String namespaceURI, String localName, String pfx, List<? extends A> data, QName attrType) {
        if (pending) {
            attr(namespaceURI, localName, pfx, null, null, data, attrType);
        } else {
            typedOut().attribute(namespaceURI, localName, pfx, data, attrType);
        }
    }

    public void endElement() {
        emitStartTag();
        out.endElement();
        scopes.pop();
    }

    public void startDocument(URI documentURI, String docTypeDecl) {
        emitStartTag();
        out.startDocument(documentURI, docTypeDecl);
    }

    public void endDocument() {
        emitStartTag();
        out.endDocument();
    }

    public void text(String data) {
        emitStartTag();
        out.text(data);
    }

    public void text(List<? extends A> data) {
        emitStartTag();
        typedOut().text(data);
    }

    public void comment(String value) {
        emitStartTag();
        out.comment(value);
    }

    public void processingInstruction(String target, String data) {
        emitStartTag();
        out.processingInstruction(target, data);
    }

    public void close() throws IOException {
        emitStartTag();
        out.close();
    }

    public void flush() throws IOException {
        out.flush();
    }
}
