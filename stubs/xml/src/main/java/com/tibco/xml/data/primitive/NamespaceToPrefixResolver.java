// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

public interface NamespaceToPrefixResolver {
    String getPrefixForNamespaceURI(String namespaceURI) throws NamespaceNotFoundException;

    class NamespaceNotFoundException extends Exception {
        public NamespaceNotFoundException(String namespaceURI) {
            super("no prefix bound to: " + namespaceURI);
        }
    }
}
