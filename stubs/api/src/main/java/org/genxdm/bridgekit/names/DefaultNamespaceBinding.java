// Stand-in for org.genxdm.bridgekit.names: this project's replacement, written from its callers.
package org.genxdm.bridgekit.names;

import org.genxdm.names.NamespaceBinding;

public final class DefaultNamespaceBinding implements NamespaceBinding {
    private final String prefix;
    private final String namespaceURI;

    public DefaultNamespaceBinding(String prefix, String namespaceURI) {
        this.prefix = prefix == null ? "" : prefix;
        this.namespaceURI = namespaceURI == null ? "" : namespaceURI;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NamespaceBinding && prefix.equals(((NamespaceBinding) other).getPrefix())
                && namespaceURI.equals(((NamespaceBinding) other).getNamespaceURI());
    }

    @Override
    public int hashCode() {
        return prefix.hashCode() * 31 + namespaceURI.hashCode();
    }

    @Override
    public String toString() {
        return "xmlns" + (prefix.isEmpty() ? "" : ":" + prefix) + "=\"" + namespaceURI + "\"";
    }
}
