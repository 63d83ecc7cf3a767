// Stand-in for org.genxdm.names: this project's replacement, written from its callers.
package org.genxdm.names;

public interface NamespaceBinding {
    String getPrefix();

    String getNamespaceURI();
}
