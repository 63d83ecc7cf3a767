// Stand-in for org.genxdm.xs: this project's replacement, written from its callers.
package org.genxdm.xs;

import java.io.InputStream;

import org.genxdm.xs.exceptions.AbortException;
import org.genxdm.xs.exceptions.SchemaExceptionHandler;
import org.genxdm.xs.resolve.CatalogResolver;
import org.genxdm.xs.resolve.SchemaCatalog;

/** Reads a schema document into components. */
public interface SchemaParser {
    void setComponentProvider(ComponentProvider provider);

    void setCatalogResolver(SchemaCatalog catalog, CatalogResolver resolver);

    ComponentBag parse(String schemaLocation, InputStream stream, String namespace, SchemaExceptionHandler errors) throws AbortException;
}
