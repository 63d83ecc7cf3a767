// Stand-in for org.genxdm.xslt.v20.model: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model;

import java.net.URI;

/**
 * A node written as an element, with its own base URI and namespace declarations.
 */
public interface TmMarkup extends TmNode {
    URI getBaseURI();

    void setBaseURI(URI baseURI);

    void setNamespaceBinding(String prefix, String namespaceURI);
}
