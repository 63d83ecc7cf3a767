// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;
import java.math.BigInteger;

/** xs:integer and the types derived from it; the constructor checks the type's range. */
public abstract class AbstractInteger extends ExactNumber {
    final BigInteger m_value;

    AbstractInteger(BigInteger value) {
        Lex.check(getUberType(), value);
        m_value = value;
    }

    static XmlAtomicValue parse(XmlUberType type, String lexical) throws XmlAtomicValueParseException {
        return Lex.integer(type, Lex.parseInteger(lexical, type));
    }

    double dbl() {
        return m_value.doubleValue();
    }

    BigDecimal dec() {
        return new BigDecimal(m_value);
    }

    public String castAsString() {
        return m_value.toString();
    }
}
