// Stand-in for org.genxdm.xslt.v20.model: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model;

import java.util.List;

/**
 * A node with a sequence constructor.
 */
public interface TmHasTemplateBody extends TmNode {
    List<TmInsideTemplateBody> getTemplateBody();
}
