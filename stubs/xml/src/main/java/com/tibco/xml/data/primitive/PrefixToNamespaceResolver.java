// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

public interface PrefixToNamespaceResolver {
    String getNamespaceURIForPrefix(String prefix) throws PrefixNotFoundException;

    class PrefixNotFoundException extends Exception {
        public PrefixNotFoundException(String prefix) {
            super("prefix not bound: " + prefix);
        }
    }
}
