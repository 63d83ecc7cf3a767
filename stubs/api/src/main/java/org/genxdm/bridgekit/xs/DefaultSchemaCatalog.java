// Stand-in for org.genxdm.bridgekit.xs: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs;

import java.net.URI;

import org.genxdm.xs.resolve.SchemaCatalog;

/** Schema locations resolved through a catalog; the namespace is not used to find a schema. */
public class DefaultSchemaCatalog implements SchemaCatalog {
    private final DefaultCatalog catalog;

    public DefaultSchemaCatalog(DefaultCatalog catalog) {
        this.catalog = catalog;
    }

    public URI resolveLocation(URI baseURI, String schemaLocation) {
        return catalog.resolve(baseURI, schemaLocation);
    }

    public URI resolveNamespaceAndSchemaLocation(URI baseURI, String namespace, String schemaLocation) {
        return catalog.resolve(baseURI, schemaLocation);
    }
}
