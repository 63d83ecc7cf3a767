// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

/** Resolves prefixes both ways while a value is written as text. */
public interface SerializationContext extends PrefixToNamespaceResolver, NamespaceToPrefixResolver {
    /** The namespace bound to the prefix, or null when none is. */
    String getURI(String prefix);

    String getDefaultNamespaceForElementAndTypeNames();

    String getDefaultNamespaceForFunctionNames();
}
