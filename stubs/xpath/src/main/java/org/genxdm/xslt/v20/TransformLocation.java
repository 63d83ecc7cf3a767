// Stand-in for org.genxdm.xslt.v20: this project's replacement, written from its callers.
package org.genxdm.xslt.v20;

/**
 * Where in the stylesheet an error was found; -1 when unknown.
 */
public interface TransformLocation {
    int getLineNumber();

    int getColumnNumber();
}
