// Stand-in for org.genxdm.xslt.v20.model.toplevel.declaration: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel.declaration;

import java.util.List;
import javax.xml.namespace.QName;

/**
 * xsl:strip-space or xsl:preserve-space.
 */
public interface TmPreserveOrStripSpace extends TmDeclarationElement {
    boolean isStripSpace();

    List<QName> getElements();
}
