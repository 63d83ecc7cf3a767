// Stand-in for org.genxdm.xslt.v20.model.variparam: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.variparam;

import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;

/**
 * The scope of a TmLet.
 */
public interface TmIn extends TmMarkup, TmHasTemplateBody {
}
