// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;

public class XsFloat extends ExactNumber {
    private final float m_value;

    public XsFloat(float value) {
        m_value = value;
    }

    public XmlUberType getUberType() {
        return UT.FLOAT;
    }

    public static XsFloat compile(String lexical) throws XmlAtomicValueParseException {
        return new XsFloat(parseFloat(lexical));
    }

    public static float parseFloat(String lexical) throws XmlAtomicValueParseException {
        return (float) Lex.parseDouble(lexical, UT.FLOAT);
    }

    public boolean isNaN() {
        return Float.isNaN(m_value);
    }

    double dbl() {
        return m_value;
    }

    @Override
    public float castAsFloat() {
        return m_value;
    }

    BigDecimal dec() {
        return Float.isNaN(m_value) || Float.isInfinite(m_value) ? null : new BigDecimal(Float.toString(m_value));
    }

    public String castAsString() {
        return Lex.floating(m_value, Float.toString(m_value));
    }
}
