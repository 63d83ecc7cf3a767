// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import java.math.BigDecimal;

import org.genxdm.xs.types.NativeType;

public class XmlFloat extends XmlNumber {
    private final float value;

    public XmlFloat(float value) {
        this.value = value;
    }

    public float floatValue() {
        return value;
    }

    public BigDecimal decimalValue() {
        return new BigDecimal(Float.toString(value));
    }

    public double doubleValue() {
        return value;
    }

    public NativeType getNativeType() {
        return NativeType.FLOAT;
    }

    public String getC14NForm() {
        return NumericSupport.formatFloatC14N(value);
    }

    @Override
    public String getXPath10Form() {
        return NumericSupport.formatFloatXPath10(value);
    }

    @Override
    public String getXQuery10Form() {
        return NumericSupport.formatFloatXQuery10(value);
    }
}
