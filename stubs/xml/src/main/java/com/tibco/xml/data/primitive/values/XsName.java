// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

public class XsName extends AbstractString {
    XsName(String value) {
        super(value);
    }

    public XmlUberType getUberType() {
        return UT.NAME;
    }

    /** Applies the type's whitespace rule and checks the result. */
    public static XsName compile(String lexical) throws XmlAtomicValueParseException {
        return (XsName) Lex.compile(UT.NAME, lexical);
    }
}
