// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import java.math.BigDecimal;

import org.genxdm.xs.types.NativeType;

public class XmlDouble extends XmlNumber {
    private final double value;

    public XmlDouble(double value) {
        this.value = value;
    }

    public BigDecimal decimalValue() {
        return new BigDecimal(Double.toString(value));
    }

    public double doubleValue() {
        return value;
    }

    public NativeType getNativeType() {
        return NativeType.DOUBLE;
    }

    public String getC14NForm() {
        return NumericSupport.formatDoubleC14N(value);
    }

    @Override
    public String getXPath10Form() {
        return NumericSupport.formatDoubleXPath10(value);
    }

    @Override
    public String getXQuery10Form() {
        return NumericSupport.formatDoubleXQuery10(value);
    }
}
