// Stand-in for org.genxdm.xs.resolve: this project's replacement, written from its callers.
package org.genxdm.xs.resolve;

import java.net.URI;

/** Maps schema locations and namespaces to the URIs to load. */
public interface SchemaCatalog {
    URI resolveLocation(URI baseURI, String schemaLocation);

    URI resolveNamespaceAndSchemaLocation(URI baseURI, String namespace, String schemaLocation);
}
