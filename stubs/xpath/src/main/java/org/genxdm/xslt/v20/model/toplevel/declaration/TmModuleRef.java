// Stand-in for org.genxdm.xslt.v20.model.toplevel.declaration: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel.declaration;

import java.net.URI;

/**
 * xsl:include or xsl:import.
 */
public interface TmModuleRef extends TmDeclarationElement {
    URI getHRef();

    void setHRef(URI href);

    boolean isImport();
}
