// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

public class XsIDREF extends AbstractString {
    XsIDREF(String value) {
        super(value);
    }

    public XmlUberType getUberType() {
        return UT.IDREF;
    }

    /** Applies the type's whitespace rule and checks the result. */
    public static XsIDREF compile(String lexical) throws XmlAtomicValueParseException {
        return (XsIDREF) Lex.compile(UT.IDREF, lexical);
    }
}
