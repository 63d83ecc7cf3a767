// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

/** A value held as its string: xs:string and its subtypes, anyURI, untypedAtomic. */
public abstract class AbstractString extends AbstractAtom {
    final String m_value;

    AbstractString(String value) {
        m_value = value;
    }

    public String castAsString() {
        return m_value;
    }
}
