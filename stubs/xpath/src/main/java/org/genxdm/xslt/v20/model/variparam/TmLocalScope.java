// Stand-in for org.genxdm.xslt.v20.model.variparam: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.variparam;

import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;

/**
 * A variable that scopes the instructions after it.
 */
public interface TmLocalScope extends TmInsideTemplateBody, TmMarkup, TmHasSelectAttribute, TmHasTemplateBody {
}
