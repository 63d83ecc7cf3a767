// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

/** A built-in atomic type; see UT for the constants and their derivation. */
public interface XmlUberType {
    boolean isA(XmlUberType type);

    boolean isID();

    boolean isIDREF();

    /** The type's local name in the XML Schema namespace. */
    String getLocalName();
}
