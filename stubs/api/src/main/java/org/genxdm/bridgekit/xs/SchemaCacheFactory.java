// Stand-in for org.genxdm.bridgekit.xs: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs;

import org.genxdm.xs.SchemaComponentCache;

/** Makes schema caches that already hold the built-in types. */
public class SchemaCacheFactory {
    public SchemaComponentCache newSchemaCache() {
        return new SchemaCache();
    }
}
