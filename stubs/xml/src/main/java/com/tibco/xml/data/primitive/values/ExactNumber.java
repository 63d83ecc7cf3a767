// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Decimals, integers and floats: their casts to the decimal and integer types declare no
 * exception; a value with no such form (NaN, INF, out of range) throws NumberFormatException.
 */
public abstract class ExactNumber extends AbstractNumber {
    private BigInteger whole(XmlUberType type) {
        final BigDecimal d = dec();
        if (d == null || !Lex.inRange(type, d.toBigInteger())) {
            throw new NumberFormatException(castAsString() + " is not a value of xs:" + type.getLocalName());
        }
        return d.toBigInteger();
    }

    @Override
    public boolean castAsBoolean() {
        final double d = dbl();
        return d != 0 && !Double.isNaN(d);
    }

    @Override
    public BigDecimal castAsDecimal() {
        final BigDecimal d = dec();
        if (d == null) {
            throw new NumberFormatException(castAsString() + " is not a value of xs:decimal");
        }
        return d;
    }

    @Override
    public BigInteger castAsInteger() {
        return whole(UT.INTEGER);
    }

    @Override
    public long castAsLong() {
        return whole(UT.LONG).longValue();
    }

    @Override
    public int castAsInt() {
        return whole(UT.INT).intValue();
    }

    @Override
    public short castAsShort() {
        return whole(UT.SHORT).shortValue();
    }

    @Override
    public byte castAsByte() {
        return whole(UT.BYTE).byteValue();
    }
}
