// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

import com.tibco.xml.data.primitive.values.AbstractAtom;
import com.tibco.xml.data.primitive.values.XsString;

/**
 * A namespace and a local name. It is also the xs:QName atomic value; a name made without a
 * namespace has the namespace "".
 */
public class ExpandedName extends AbstractAtom {
    /** The type name of QName values. */
    public static final ExpandedName NAME = new ExpandedName("http://www.w3.org/2001/XMLSchema", "QName");

    private final String m_namespace;
    private final String m_localName;

    public ExpandedName(String namespaceURI, String localName) {
        m_namespace = namespaceURI == null ? "" : namespaceURI;
        m_localName = localName;
    }

    public static ExpandedName makeName(String namespaceURI, String localName) {
        return new ExpandedName(namespaceURI, localName);
    }

    /** Reads "{namespace}local" or a plain local name (no namespace). */
    public static ExpandedName parse(String text) {
        final String s = text.trim();
        if (s.startsWith("{")) {
            final int end = s.indexOf('}');
            if (end < 0) {
                throw new IllegalArgumentException(text);
            }
            return new ExpandedName(s.substring(1, end), s.substring(end + 1));
        }
        return new ExpandedName("", s);
    }

    public String getNamespaceURI() {
        return m_namespace;
    }

    public String getLocalName() {
        return m_localName;
    }

    /** The prefix this name carries; a plain name carries none. */
    public String getPrefix() {
        return "";
    }

    public XmlUberType getUberType() {
        return UT.QNAME;
    }

    public String castAsString() {
        final String prefix = getPrefix();
        return prefix == null || prefix.isEmpty() ? m_localName : prefix + ":" + m_localName;
    }

    @Override
    public ExpandedName castAsQName(PrefixToNamespaceResolver resolver) {
        return this;
    }

    @Override
    public String getSerializedForm(SerializationContext context) {
        if (context != null && !m_namespace.isEmpty()) {
            try {
                final String prefix = context.getPrefixForNamespaceURI(m_namespace);
                return prefix == null || prefix.isEmpty() ? m_localName : prefix + ":" + m_localName;
            } catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
                // keep the name's own prefix
            }
        }
        return castAsString();
    }

    @Override
    public XmlTypedValue getRequiredInScopeNamespaces(SerializationContext context) {
        return m_namespace.isEmpty() ? AtomSequence.EMPTY : new XsString(m_namespace);
    }

    @Override
    public int compareTo(Object other) {
        return toString().compareTo(String.valueOf(other));
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ExpandedName) {
            final ExpandedName name = (ExpandedName) other;
            return m_namespace.equals(name.m_namespace) && m_localName.equals(name.m_localName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return m_namespace.hashCode() * 31 + m_localName.hashCode();
    }

    /** Clark notation: "{namespace}local", or the local name alone. */
    @Override
    public String toString() {
        return m_namespace.isEmpty() ? m_localName : "{" + m_namespace + "}" + m_localName;
    }
}
