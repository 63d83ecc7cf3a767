// Stand-in for org.genxdm.xslt.v20.model: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model;

import java.net.URI;
import org.genxdm.xslt.v20.model.literal.TmLiteralResultElement;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputProperties;

/**
 * One stylesheet module (document).
 */
public interface TmModule extends TmNode {
    URI getDocumentURI();

    /** The xsl:stylesheet/xsl:transform element, or null for a simplified stylesheet. */
    TmTransform getTransform();

    void setTransform(TmTransform transform);

    /** The literal result element of a simplified stylesheet, or null. */
    TmLiteralResultElement getLRE();

    void setLRE(TmLiteralResultElement lre);

    TmOutputProperties getOutputProperties();
}
