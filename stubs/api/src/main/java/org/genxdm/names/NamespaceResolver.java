// Stand-in for org.genxdm.names: this project's replacement, written from its callers.
package org.genxdm.names;

public interface NamespaceResolver {
    /** A prefix bound to namespaceURI (preferred if it qualifies); a default-namespace prefix only when !isAttribute. */
    String getPrefix(String namespaceURI, String preferredPrefix, boolean isAttribute);
}
