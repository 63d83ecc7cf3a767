// Stand-in for org.genxdm.processor.w3c.xs.validation: this project's replacement, written from its callers.
package org.genxdm.processor.w3c.xs.validation;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.io.SAXValidator;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.components.AttributeDefinition;
import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.constraints.AttributeUse;
import org.genxdm.xs.exceptions.DatatypeException;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.Type;

/**
 * A plain validator: each element gets the type its xsi:type names, else that of a global declaration
 * of its name, else xs:untyped. Simple content is checked by the type's lexical rules (a mismatch
 * is a GenXDMException); attributes are typed by their use or global declaration, else
 * xs:untypedAtomic.
 */
final class TypingValidator<A> implements SAXValidator<A> {
    private static final QName XSI_TYPE = new QName(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "type");

    private static final class Attr {
        String ns, local, prefix, value;
    }

    private final AtomBridge<A> bridge;
    private final ComponentProvider schema;
    private SequenceHandler<A> out;
    private final Deque<Map<String, String>> scopes = new ArrayDeque<Map<String, String>>();
    /** The simple type of each open element; null when its content is not simple. */
    private final List<SimpleType> contentTypes = new ArrayList<SimpleType>();
    private final StringBuilder simpleContent = new StringBuilder();
    private boolean pending;
    private String ns, local, prefix;
    private final Map<String, String> bindings = new HashMap<String, String>();
    private final List<Attr> attrs = new ArrayList<Attr>();

    TypingValidator(AtomBridge<A> bridge, ComponentProvider schema) {
        this.bridge = bridge;
        this.schema = schema;
    }

    public void setSequenceHandler(SequenceHandler<A> output) {
        this.out = output;
    }

    public void reset() {
        scopes.clear();
        contentTypes.clear();
        simpleContent.setLength(0);
        pending = false;
        bindings.clear();
        attrs.clear();
    }

    private final PrefixResolver resolver = new PrefixResolver() {
        public String getNamespace(String p) {
            if (XMLConstants.XML_NS_PREFIX.equals(p)) {
                return XMLConstants.XML_NS_URI;
            }
            for (final Map<String, String> scope : scopes) {
                if (scope.containsKey(p)) {
                    return scope.get(p);
                }
            }
            return p.isEmpty() ? "" : null;
        }
    };

    private QName resolveQName(String lexical) {
        final String s = lexical.trim();
        final int colon = s.indexOf(':');
        final String ns = resolver.getNamespace(colon < 0 ? "" : s.substring(0, colon));
        if (ns == null) {
            throw new GenXDMException("xsi:type " + s + ": prefix not bound");
        }
        return new QName(ns, s.substring(colon + 1));
    }

    private List<A> typed(String value, SimpleType type) {
        try {
            return type.validate(value, resolver, bridge);
        } catch (DatatypeException e) {
            throw new GenXDMException("validation error: " + e.getMessage(), e);
        }
    }

    /**
     * Unlike a full XML Schema validator, this stub checks no content model, no required,
     * prohibited or fixed attribute and no identity constraint; it only picks each element's type
     * and checks simple values against their lexical rules.
     */
    private void startTag() {
        if (!pending) {
            return;
        }
        pending = false;
        scopes.push(new HashMap<String, String>(bindings));
        bindings.clear();
        Type type = null;
        for (final Attr a : attrs) {
            if (XSI_TYPE.getNamespaceURI().equals(a.ns) && XSI_TYPE.getLocalPart().equals(a.local)) {
                type = schema.getTypeDefinition(resolveQName(a.value));
                if (type == null) {
                    throw new GenXDMException("validation error: unknown type " + a.value);
                }
            }
        }
        if (type == null) {
            // An element with neither an xsi:type nor a global declaration is given xs:untyped
            // here and raises no error.
            final ElementDefinition declaration = schema.getElementDeclaration(new QName(ns, local));
            type = declaration != null ? declaration.getType() : schema.getTypeDefinition(NativeType.UNTYPED);
        }
        SimpleType simple = null;
        if (type instanceof SimpleType) {
            simple = (SimpleType) type;
        } else if (type instanceof ComplexType && ((ComplexType) type).getContentType() != null && ((ComplexType) type).getContentType().isSimple()) {
            simple = ((ComplexType) type).getContentType().getSimpleType();
        }
        contentTypes.add(simple);
        simpleContent.setLength(0);
        out.startElement(ns, local, prefix, type.getName());
        for (final Map.Entry<String, String> e : scopes.peek().entrySet()) {
            out.namespace(e.getKey(), e.getValue());
        }
        for (final Attr a : attrs) {
            final QName name = new QName(a.ns, a.local);
            SimpleType attrType = null;
            if (type instanceof ComplexType) {
                final AttributeUse use = ((ComplexType) type).getAttributeUses().get(name);
                attrType = use == null ? null : use.getAttribute().getType();
            }
            if (attrType == null) {
                final AttributeDefinition declaration = schema.getAttributeDeclaration(name);
                attrType = declaration == null ? null : declaration.getType();
            }
            if (attrType == null) {
                // An attribute with no use on the element's type and no global declaration is kept
                // as xs:untypedAtomic with no error. In XML Schema, an undeclared attribute that
                // no attribute wildcard matches makes the element invalid.
                out.attribute(a.ns, a.local, a.prefix, bridge.wrapAtom(bridge.createUntypedAtomic(a.value)), NativeType.UNTYPED_ATOMIC.toQName());
            } else {
                out.attribute(a.ns, a.local, a.prefix, typed(a.value, attrType), attrType.getName());
            }
        }
        attrs.clear();
    }

    private boolean inSimpleContent() {
        return !contentTypes.isEmpty() && contentTypes.get(contentTypes.size() - 1) != null;
    }

    public void startElement(String namespaceURI, String localName, String pfx) {
        startTag();
        if (inSimpleContent()) {
            throw new GenXDMException("validation error: element " + localName + " in simple content");
        }
        pending = true;
        ns = namespaceURI == null ? "" : namespaceURI;
        local = localName;
        prefix = pfx == null ? "" : pfx;
    }

    public void startElement(String namespaceURI, String localName, String pfx, QName type) {
        startElement(namespaceURI, localName, pfx);
    }

    public void namespace(String pfx, String namespaceURI) {
        if (pending) {
            bindings.put(pfx == null ? "" : pfx, namespaceURI == null ? "" : namespaceURI);
        } else {
            out.namespace(pfx, namespaceURI);
        }
    }

    public void attribute(String namespaceURI, String localName, String pfx, String value, DtdAttributeKind kind) {
        final Attr a = new Attr();
        a.ns = namespaceURI == null ? "" : namespaceURI;
        a.local = localName;
        a.prefix = pfx;
        a.value = value;
        if (pending) {
            attrs.add(a);
        } else {
            out.attribute(a.ns, localName, pfx, bridge.wrapAtom(bridge.createUntypedAtomic(value)), NativeType.UNTYPED_ATOMIC.toQName());
        }
    }

    public void attribute(String namespaceURI, String localName, String pfx, List<? extends A> data, QName type) {
        attribute(namespaceURI, localName, pfx, bridge.getC14NString(data), (DtdAttributeKind) null);
    }

    public void text(String data) {
        startTag();
        if (inSimpleContent()) {
            simpleContent.append(data);
        } else if (!data.isEmpty()) {
            out.text(bridge.wrapAtom(bridge.createUntypedAtomic(data)));
        }
    }

    public void text(List<? extends A> data) {
        text(bridge.getC14NString(data));
    }

    public void endElement() {
        startTag();
        final SimpleType simple = contentTypes.remove(contentTypes.size() - 1);
        if (simple != null) {
            final List<A> value = typed(simpleContent.toString(), simple);
            if (!value.isEmpty()) {
                out.text(value);
            }
            simpleContent.setLength(0);
        }
        scopes.pop();
        out.endElement();
    }

    public void startDocument(URI documentURI, String docTypeDecl) {
        out.startDocument(documentURI, docTypeDecl);
    }

    public void endDocument() {
        startTag();
        out.endDocument();
    }

    public void comment(String value) {
        startTag();
        out.comment(value);
    }

    public void processingInstruction(String target, String data) {
        startTag();
        out.processingInstruction(target, data);
    }

    public void close() throws IOException {
        out.close();
    }

    public void flush() throws IOException {
        out.flush();
    }
}
