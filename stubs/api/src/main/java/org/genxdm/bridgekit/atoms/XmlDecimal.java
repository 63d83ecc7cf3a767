// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import java.math.BigDecimal;

import org.genxdm.xs.types.NativeType;

public class XmlDecimal extends XmlNumber {
    private final BigDecimal value;

    public XmlDecimal(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal decimalValue() {
        return value;
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    public NativeType getNativeType() {
        return NativeType.DECIMAL;
    }

    public String getC14NForm() {
        return NumericSupport.formatDecimalC14N(value);
    }

    @Override
    public String getXPath10Form() {
        return NumericSupport.formatDecimalXPath10(value);
    }

    @Override
    public String getXQuery10Form() {
        return NumericSupport.formatDecimalXQuery10(value);
    }
}
