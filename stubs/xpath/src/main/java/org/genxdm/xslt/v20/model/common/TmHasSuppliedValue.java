// Stand-in for org.genxdm.xslt.v20.model.common: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.common;

import org.genxdm.xslt.v20.model.TmHasTemplateBody;

/**
 * A node whose value comes from select or from its content.
 */
public interface TmHasSuppliedValue extends TmHasSelectAttribute, TmHasTemplateBody {
}
