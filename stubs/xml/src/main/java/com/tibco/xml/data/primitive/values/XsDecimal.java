// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;

public class XsDecimal extends ExactNumber {
    private final BigDecimal m_value;

    public XsDecimal(BigDecimal value) {
        m_value = value;
    }

    public XmlUberType getUberType() {
        return UT.DECIMAL;
    }

    public static XsDecimal compile(String lexical) throws XmlAtomicValueParseException {
        return new XsDecimal(parseDecimal(lexical));
    }

    public static BigDecimal parseDecimal(String lexical) throws XmlAtomicValueParseException {
        return Lex.parseDecimal(lexical);
    }

    double dbl() {
        return m_value.doubleValue();
    }

    BigDecimal dec() {
        return m_value;
    }

    public String castAsString() {
        return Lex.decimal(m_value);
    }
}
