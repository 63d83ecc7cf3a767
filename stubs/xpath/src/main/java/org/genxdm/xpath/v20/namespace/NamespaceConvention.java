// Stand-in for org.genxdm.xpath.v20.namespace: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.namespace;

public interface NamespaceConvention {
    String getDefaultNamespaceForElementAndTypeNames();

    String getDefaultNamespaceForFunctionNames();
}
