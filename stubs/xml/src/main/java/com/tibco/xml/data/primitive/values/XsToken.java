// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlUberType;

public class XsToken extends AbstractString {
    XsToken(String value) {
        super(value);
    }

    public XmlUberType getUberType() {
        return UT.TOKEN;
    }

    /** Applies the type's whitespace rule; any text is then valid. */
    public static XsToken compile(String lexical) {
        return new XsToken(Lex.collapse(lexical));
    }
}
