// Stand-in for org.genxdm.xslt.v20: this project's replacement, written from its callers.
package org.genxdm.xslt.v20;

import org.genxdm.xpath.v20.err.ExprException;

/**
 * Receives the errors and warnings of a stylesheet compile.
 */
public interface TransformBuilderErrorHandler {
    void warning(ExprException warning, TransformLocation location);

    void error(ExprException error, TransformLocation location);
}
