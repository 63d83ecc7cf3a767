// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

public interface XmlTypedValue {
    int size();

    XmlAtomicValue getAtom(int index);

    /** The atoms as text, space-separated; the context (may be null) gives QName prefixes. */
    String getSerializedForm(SerializationContext context);
}
