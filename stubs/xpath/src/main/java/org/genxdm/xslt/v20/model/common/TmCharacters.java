// Stand-in for org.genxdm.xslt.v20.model.common: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.common;

import org.genxdm.xslt.v20.model.TmInsideTemplateBody;

/**
 * Literal text in a sequence constructor.
 */
public interface TmCharacters extends TmInsideTemplateBody {
    String getStringValue();
}
