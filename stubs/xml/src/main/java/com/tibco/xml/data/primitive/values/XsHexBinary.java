// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

public class XsHexBinary extends AbstractBinary {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public XsHexBinary(byte[] bytes) {
        super(bytes);
    }

    public XmlUberType getUberType() {
        return UT.HEX_BINARY;
    }

    public static XsHexBinary compile(String lexical) throws XmlAtomicValueParseException {
        return new XsHexBinary(parseHexBinary(lexical));
    }

    public static byte[] parseHexBinary(String lexical) throws XmlAtomicValueParseException {
        final String s = Lex.collapse(lexical);
        if (s.length() % 2 != 0) {
            throw Lex.bad(lexical, UT.HEX_BINARY);
        }
        final byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            final int hi = Character.digit(s.charAt(2 * i), 16);
            final int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw Lex.bad(lexical, UT.HEX_BINARY);
            }
            bytes[i] = (byte) (hi * 16 + lo);
        }
        return bytes;
    }

    public String castAsString() {
        final StringBuilder sb = new StringBuilder(m_bytes.length * 2);
        for (byte b : m_bytes) {
            sb.append(HEX[(b >> 4) & 15]).append(HEX[b & 15]);
        }
        return sb.toString();
    }
}
