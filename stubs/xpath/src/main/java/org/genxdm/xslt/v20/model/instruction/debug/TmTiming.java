// Stand-in for org.genxdm.xslt.v20.model.instruction.debug: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.debug;

import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;

/**
 * A timing instruction around a sequence constructor.
 */
public interface TmTiming extends TmInsideTemplateBody, TmMarkup, TmHasTemplateBody {
}
