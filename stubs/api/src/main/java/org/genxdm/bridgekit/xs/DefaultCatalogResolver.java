// Stand-in for org.genxdm.bridgekit.xs: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.genxdm.xs.resolve.CatalogResolver;

/** Opens the location as a URL. */
public final class DefaultCatalogResolver implements CatalogResolver {
    public static final DefaultCatalogResolver SINGLETON = new DefaultCatalogResolver();

    private DefaultCatalogResolver() {
    }

    public InputStream resolveInputStream(URI location) throws IOException {
        if (location == null) {
            throw new IOException("no location");
        }
        return location.toURL().openStream();
    }
}
