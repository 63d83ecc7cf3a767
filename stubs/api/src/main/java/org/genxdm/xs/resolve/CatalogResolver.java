// Stand-in for org.genxdm.xs.resolve: this project's replacement, written from its callers.
package org.genxdm.xs.resolve;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/** Opens the resource at a (catalog-resolved) location. */
public interface CatalogResolver {
    InputStream resolveInputStream(URI location) throws IOException;
}
