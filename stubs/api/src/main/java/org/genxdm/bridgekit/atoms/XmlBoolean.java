// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import org.genxdm.xs.types.NativeType;

public final class XmlBoolean extends XmlAtom {
    public static final XmlBoolean TRUE = new XmlBoolean(true);
    public static final XmlBoolean FALSE = new XmlBoolean(false);
    private final boolean value;

    private XmlBoolean(boolean value) {
        this.value = value;
    }

    public static XmlBoolean valueOf(boolean value) {
        return value ? TRUE : FALSE;
    }

    public boolean getBooleanValue() {
        return value;
    }

    public NativeType getNativeType() {
        return NativeType.BOOLEAN;
    }

    public String getC14NForm() {
        return NumericSupport.formatBooleanC14N(value);
    }
}
