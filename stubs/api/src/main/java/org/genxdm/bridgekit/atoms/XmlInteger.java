// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.genxdm.xs.types.NativeType;

/** xs:integer and the types derived from it. */
public class XmlInteger extends XmlNumber {
    private final BigInteger value;
    private final NativeType type;

    public XmlInteger(BigInteger value) {
        this(value, NativeType.INTEGER);
    }

    XmlInteger(BigInteger value, NativeType type) {
        this.value = value;
        this.type = type;
    }

    public BigInteger integerValue() {
        return value;
    }

    public BigDecimal decimalValue() {
        return new BigDecimal(value);
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    public NativeType getNativeType() {
        return type;
    }

    public String getC14NForm() {
        return value.toString();
    }
}
