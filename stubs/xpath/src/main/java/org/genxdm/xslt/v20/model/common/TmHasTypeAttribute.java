// Stand-in for org.genxdm.xslt.v20.model.common: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.common;

import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.TmNode;

/**
 * A node with an as attribute (null when absent).
 */
public interface TmHasTypeAttribute extends TmNode {
    SequenceType getType();
}
