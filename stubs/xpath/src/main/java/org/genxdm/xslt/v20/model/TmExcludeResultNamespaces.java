// Stand-in for org.genxdm.xslt.v20.model: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model;

public interface TmExcludeResultNamespaces {
    boolean isExcludedResultNamespace(String namespaceURI);
}
