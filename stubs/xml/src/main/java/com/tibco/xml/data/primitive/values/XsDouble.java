// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;

public class XsDouble extends AbstractNumber {
    private final double m_value;

    public XsDouble(double value) {
        m_value = value;
    }

    public static XsDouble makeDouble(double value) {
        return new XsDouble(value);
    }

    public XmlUberType getUberType() {
        return UT.DOUBLE;
    }

    public static XsDouble compile(String lexical) throws XmlAtomicValueParseException {
        return new XsDouble(parseDouble(lexical));
    }

    public static double parseDouble(String lexical) throws XmlAtomicValueParseException {
        return Lex.parseDouble(lexical, UT.DOUBLE);
    }

    public boolean isNaN() {
        return Double.isNaN(m_value);
    }

    double dbl() {
        return m_value;
    }

    BigDecimal dec() {
        return Double.isNaN(m_value) || Double.isInfinite(m_value) ? null : new BigDecimal(Double.toString(m_value));
    }

    public String castAsString() {
        return Lex.floating(m_value, Double.toString(m_value));
    }
}
