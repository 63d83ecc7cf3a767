// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlUberType;

public class XsNormalizedString extends AbstractString {
    XsNormalizedString(String value) {
        super(value);
    }

    public XmlUberType getUberType() {
        return UT.NORMALIZED_STRING;
    }

    /** Applies the type's whitespace rule; any text is then valid. */
    public static XsNormalizedString compile(String lexical) {
        return new XsNormalizedString(Lex.replace(lexical));
    }
}
