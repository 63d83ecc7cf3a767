// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class XsBoolean extends AbstractAtom {
    public static final XsBoolean TRUE = new XsBoolean(true);
    public static final XsBoolean FALSE = new XsBoolean(false);

    private final boolean m_value;

    private XsBoolean(boolean value) {
        m_value = value;
    }

    public static XsBoolean create(boolean value) {
        return value ? TRUE : FALSE;
    }

    public static XsBoolean compile(String lexical) throws XmlAtomicValueParseException {
        return create(parseBoolean(lexical));
    }

    /** Accepts "true", "false", "1" and "0", with whitespace collapsed. */
    public static boolean parseBoolean(String lexical) throws XmlAtomicValueParseException {
        switch (Lex.collapse(lexical)) {
            case "true":
            case "1":
                return true;
            case "false":
            case "0":
                return false;
            default:
                throw Lex.bad(lexical, UT.BOOLEAN);
        }
    }

    public boolean booleanValue() {
        return m_value;
    }

    public XmlUberType getUberType() {
        return UT.BOOLEAN;
    }

    public String castAsString() {
        return m_value ? "true" : "false";
    }

    @Override
    public boolean castAsBoolean() {
        return m_value;
    }

    @Override
    public XsNumber castAsNumber() {
        return XsDouble.makeDouble(castAsDouble());
    }

    @Override
    public double castAsDouble() {
        return m_value ? 1 : 0;
    }

    @Override
    public float castAsFloat() {
        return m_value ? 1 : 0;
    }

    @Override
    public BigDecimal castAsDecimal() {
        return m_value ? BigDecimal.ONE : BigDecimal.ZERO;
    }

    @Override
    public BigInteger castAsInteger() {
        return m_value ? BigInteger.ONE : BigInteger.ZERO;
    }
}
