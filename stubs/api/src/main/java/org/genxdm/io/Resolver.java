// Stand-in for org.genxdm.io: this project's replacement, written from its callers.
package org.genxdm.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public interface Resolver {
    /** systemId is resolved against baseURI when that is not null. */
    Resolved<InputStream> resolveInputStream(URI baseURI, String systemId, String publicId) throws IOException;
}
