// Stand-in for org.genxdm.xslt.v20.model.instruction.copy: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.copy;

import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;

/**
 * xsl:copy-of.
 */
public interface TmCopyOf extends TmInsideTemplateBody, TmMarkup, TmHasSelectAttribute {
    Boolean getCopyNamespaces();

    void setCopyNamespaces(Boolean copyNamespaces);
}
