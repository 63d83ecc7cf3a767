// Stand-in for org.genxdm.xslt.v20.model: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model;

import java.math.BigDecimal;

/**
 * A node of a parsed stylesheet.
 */
public interface TmNode {
    TmNode getParent();

    void setParent(TmNode parent);

    TmModule getModule();

    /** Adds a child; a kind of child this node does not take is a TmException. */
    void addChild(TmNode child);

    TmExcludeResultNamespaces getExcludeResultNamespaces();

    void setExcludeResultNamespaces(TmExcludeResultNamespaces exclude);

    TmExtensionElementNamespaces getExtensionElementNamespaces();

    void setExtensionElementNamespaces(TmExtensionElementNamespaces extension);

    String getXPathDefaultNamespace();

    void setXPathDefaultNamespace(String xpathDefaultNamespace);

    boolean hasNamespaceBindings();

    Iterable<TmNamespaceBinding> getNamespaceBindings();

    /** The namespace this node binds to the prefix, or null. */
    String getNamespaceBinding(String prefix);

    BigDecimal getTmVersion();

    void setTmVersion(BigDecimal version);
}
