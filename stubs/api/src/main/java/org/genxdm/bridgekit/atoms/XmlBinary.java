// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import java.util.Arrays;
import java.util.Base64;

import org.genxdm.xs.types.NativeType;

/** xs:hexBinary or xs:base64Binary. */
public class XmlBinary extends XmlAtom {
    private final byte[] value;
    private final NativeType type;

    XmlBinary(byte[] value, NativeType type) {
        this.value = value.clone();
        this.type = type;
    }

    public byte[] getBytes() {
        return value.clone();
    }

    public NativeType getNativeType() {
        return type;
    }

    public String getC14NForm() {
        if (type == NativeType.BASE64_BINARY) {
            return Base64.getEncoder().encodeToString(value);
        }
        final StringBuilder sb = new StringBuilder();
        for (final byte b : value) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16))).append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof XmlBinary && ((XmlBinary) other).type == type && Arrays.equals(((XmlBinary) other).value, value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
