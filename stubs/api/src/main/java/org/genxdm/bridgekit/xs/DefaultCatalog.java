// Stand-in for org.genxdm.bridgekit.xs: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs;

import java.net.URI;

/** Resolves a location against its base; an absent location gives null. */
public class DefaultCatalog {
    public URI resolve(URI baseURI, String location) {
        if (location == null) {
            return null;
        }
        final URI uri = URI.create(location);
        return baseURI == null || uri.isAbsolute() ? uri : baseURI.resolve(uri);
    }
}
