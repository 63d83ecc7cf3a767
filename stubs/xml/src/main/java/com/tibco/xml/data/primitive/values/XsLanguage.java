// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

public class XsLanguage extends AbstractString {
    XsLanguage(String value) {
        super(value);
    }

    public XmlUberType getUberType() {
        return UT.LANGUAGE;
    }

    /** Applies the type's whitespace rule and checks the result. */
    public static XsLanguage compile(String lexical) throws XmlAtomicValueParseException {
        return (XsLanguage) Lex.compile(UT.LANGUAGE, lexical);
    }
}
