// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import org.genxdm.xs.types.NativeType;

/** xs:string and the types derived from it by restriction. */
public class XmlString extends XmlAtom {
    private final String value;
    private final NativeType type;

    public XmlString(String value) {
        this(value, NativeType.STRING);
    }

    XmlString(String value, NativeType type) {
        this.value = value;
        this.type = type;
    }

    public NativeType getNativeType() {
        return type;
    }

    public String getC14NForm() {
        return value;
    }
}
