// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import org.genxdm.xs.types.NativeType;

public class XmlUntypedAtomic extends XmlAtom {
    private final String value;

    public XmlUntypedAtomic(String value) {
        this.value = value;
    }

    public NativeType getNativeType() {
        return NativeType.UNTYPED_ATOMIC;
    }

    public String getC14NForm() {
        return value;
    }
}
