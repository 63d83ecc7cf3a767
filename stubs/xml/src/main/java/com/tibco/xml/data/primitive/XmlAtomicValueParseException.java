// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

/** A lexical form that the target type does not accept. */
public class XmlAtomicValueParseException extends Exception {
    public XmlAtomicValueParseException(String lexical, ExpandedName type) {
        super("'" + lexical + "' is not a valid " + (type == null ? "value" : type.getLocalName()));
    }
}
