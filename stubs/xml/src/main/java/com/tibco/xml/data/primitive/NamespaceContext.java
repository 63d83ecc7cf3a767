// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

import java.util.Iterator;

/** The in-scope namespaces of a node. */
public interface NamespaceContext extends PrefixToNamespaceResolver {
    String getURI(String prefix);

    default String getNamespaceURIForPrefix(String prefix) throws PrefixNotFoundException {
        final String uri = getURI(prefix);
        if (uri == null) {
            throw new PrefixNotFoundException(prefix);
        }
        return uri;
    }

    /** Every prefix in scope. */
    Iterator getPrefixes();

    /** The prefixes declared on the node itself. */
    Iterator getLocalPrefixes();

    /** A copy that no later change of the tree affects. */
    NamespaceContext snapshot();
}
