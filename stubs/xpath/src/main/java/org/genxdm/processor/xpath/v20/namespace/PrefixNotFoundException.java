// Stand-in for org.genxdm.processor.xpath.v20.namespace: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.namespace;

/**
 * A prefix has no namespace binding in scope.
 */
public final class PrefixNotFoundException extends Exception {
    private final String m_prefix;

    public PrefixNotFoundException(final String prefix) {
        super("prefix not bound: " + prefix);
        m_prefix = prefix;
    }

    public String getPrefix() {
        return m_prefix;
    }
}
