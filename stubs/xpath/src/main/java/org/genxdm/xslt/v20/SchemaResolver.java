// Stand-in for org.genxdm.xslt.v20: this project's replacement, written from its callers.
package org.genxdm.xslt.v20;

import org.genxdm.xs.SchemaComponentCache;

public interface SchemaResolver {
    /** The schema for an xsl:import-schema, loaded into a new cache. */
    SchemaComponentCache resolveSchema(String baseURI, String location, String namespace);
}
