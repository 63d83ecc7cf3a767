// Stand-in for org.genxdm.xslt.v20.model.toplevel.declaration: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel.declaration;

import org.genxdm.names.NamespaceBinding;

/**
 * xsl:namespace-alias.
 */
public interface TmNamespaceAlias extends TmDeclarationElement {
    NamespaceBinding getLiteralNamespaceBinding();

    void setLiteralNamespaceBinding(NamespaceBinding binding);

    NamespaceBinding getTargetNamespaceBinding();

    void setTargetNamespaceBinding(NamespaceBinding binding);
}
