// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import javax.xml.namespace.QName;

import org.genxdm.xs.types.NativeType;

/** xs:QName (or xs:NOTATION); the lexical form is prefix:local. */
public class XmlQName extends XmlAtom {
    private final QName value;
    private final NativeType type;

    public XmlQName(String namespaceURI, String localName, String prefix) {
        this(namespaceURI, localName, prefix, NativeType.QNAME);
    }

    XmlQName(String namespaceURI, String localName, String prefix, NativeType type) {
        this.value = new QName(namespaceURI == null ? "" : namespaceURI, localName, prefix == null ? "" : prefix);
        this.type = type;
    }

    public QName getQName() {
        return value;
    }

    public NativeType getNativeType() {
        return type;
    }

    public String getC14NForm() {
        return value.getPrefix().isEmpty() ? value.getLocalPart() : value.getPrefix() + ":" + value.getLocalPart();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof XmlQName && ((XmlQName) other).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
