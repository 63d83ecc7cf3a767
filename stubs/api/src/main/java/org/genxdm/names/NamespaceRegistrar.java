// Stand-in for org.genxdm.names: this project's replacement, written from its callers.
package org.genxdm.names;

import java.util.Map;

/** A registry of preferred prefixes, keyed by namespace. */
public interface NamespaceRegistrar {
    Map<String, String> getNamespaceRegistry();

    String getRegisteredPrefix(String namespaceURI);

    void registerNamespace(String prefix, String namespaceURI);

    void registerNamespaces(Map<String, String> namespaceToPrefix);
}
