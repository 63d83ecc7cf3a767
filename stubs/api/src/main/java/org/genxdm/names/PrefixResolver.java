// Stand-in for org.genxdm.names: this project's replacement, written from its callers.
package org.genxdm.names;

public interface PrefixResolver {
    /** The namespace bound to prefix, or null. */
    String getNamespace(String prefix);
}
