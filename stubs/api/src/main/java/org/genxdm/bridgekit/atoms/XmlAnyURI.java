// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import java.net.URI;

import org.genxdm.xs.types.NativeType;

public class XmlAnyURI extends XmlAtom {
    private final URI value;

    public XmlAnyURI(URI value) {
        this.value = value;
    }

    public URI getURI() {
        return value;
    }

    public NativeType getNativeType() {
        return NativeType.ANY_URI;
    }

    public String getC14NForm() {
        return value.toString();
    }
}
