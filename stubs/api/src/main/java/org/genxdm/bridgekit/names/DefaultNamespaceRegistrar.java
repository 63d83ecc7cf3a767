// Stand-in for org.genxdm.bridgekit.names: this project's replacement, written from its callers.
package org.genxdm.bridgekit.names;

import java.util.HashMap;
import java.util.Map;

import org.genxdm.names.NamespaceRegistrar;

/** A map from namespace to preferred prefix. */
public class DefaultNamespaceRegistrar implements NamespaceRegistrar {
    private final Map<String, String> registry = new HashMap<String, String>();

    /** initial (namespace to prefix) may be null. */
    public DefaultNamespaceRegistrar(Map<String, String> initial) {
        if (initial != null) {
            registry.putAll(initial);
        }
    }

    public Map<String, String> getNamespaceRegistry() {
        return registry;
    }

    public String getRegisteredPrefix(String namespaceURI) {
        return registry.get(namespaceURI);
    }

    public void registerNamespace(String prefix, String namespaceURI) {
        registry.put(namespaceURI, prefix);
    }

    public void registerNamespaces(Map<String, String> namespaceToPrefix) {
        registry.putAll(namespaceToPrefix);
    }
}
