// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;

import java.math.BigDecimal;
import java.math.BigInteger;

/** The numeric casts shared by doubles, floats, decimals and integers. */
public abstract class AbstractNumber extends AbstractAtom implements XsNumber {
    /** The value as a double. */
    abstract double dbl();

    /** The exact value, or null for NaN and the infinities. */
    abstract BigDecimal dec();

    @Override
    public boolean castAsBoolean() throws XmlAtomicValueCastException {
        final double d = dbl();
        return d != 0 && !Double.isNaN(d);
    }

    @Override
    public XsNumber castAsNumber() {
        return this;
    }

    @Override
    public double castAsDouble() {
        return dbl();
    }

    @Override
    public float castAsFloat() {
        return (float) dbl();
    }

    @Override
    public BigDecimal castAsDecimal() throws XmlAtomicValueCastException {
        final BigDecimal d = dec();
        if (d == null) {
            throw cannot(UT.DECIMAL);
        }
        return d;
    }

    @Override
    public BigInteger castAsInteger() throws XmlAtomicValueCastException {
        final BigDecimal d = dec();
        if (d == null) {
            throw cannot(UT.INTEGER);
        }
        return d.toBigInteger();
    }

    @Override
    public int compareTo(Object other) {
        if (other instanceof AbstractNumber) {
            final AbstractNumber n = (AbstractNumber) other;
            final BigDecimal a = dec();
            final BigDecimal b = n.dec();
            if (a != null && b != null && !(isA(UT.DOUBLE) || isA(UT.FLOAT) || n.isA(UT.DOUBLE) || n.isA(UT.FLOAT))) {
                return a.compareTo(b);
            }
            return Double.compare(dbl(), n.dbl());
        }
        return super.compareTo(other);
    }
}
