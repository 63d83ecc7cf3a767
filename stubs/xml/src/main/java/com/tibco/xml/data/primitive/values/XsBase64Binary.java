// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.util.Base64;

public class XsBase64Binary extends AbstractBinary {
    public XsBase64Binary(byte[] bytes) {
        super(bytes);
    }

    public XmlUberType getUberType() {
        return UT.BASE64_BINARY;
    }

    public static XsBase64Binary compile(String lexical) throws XmlAtomicValueParseException {
        return new XsBase64Binary(parseBase64Binary(lexical));
    }

    /** Whitespace anywhere is dropped; the rest must be padded base64. */
    public static byte[] parseBase64Binary(String lexical) throws XmlAtomicValueParseException {
        final StringBuilder sb = new StringBuilder(lexical.length());
        for (int i = 0; i < lexical.length(); i++) {
            if (!Lex.isSpace(lexical.charAt(i))) {
                sb.append(lexical.charAt(i));
            }
        }
        if (sb.length() % 4 != 0) {
            throw Lex.bad(lexical, UT.BASE64_BINARY);
        }
        try {
            return Base64.getDecoder().decode(sb.toString());
        } catch (IllegalArgumentException e) {
            throw Lex.bad(lexical, UT.BASE64_BINARY);
        }
    }

    public String castAsString() {
        return Base64.getEncoder().encodeToString(m_bytes);
    }
}
