// Stand-in for org.genxdm.xslt.v20.model.parse: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.parse;

/**
 * A line and column in a stylesheet document; -1 when unknown.
 */
public final class TmLocation {
    private final int m_line;
    private final int m_column;

    public TmLocation(final int lineNumber, final int columnNumber) {
        m_line = lineNumber;
        m_column = columnNumber;
    }

    public int getLineNumber() {
        return m_line;
    }

    public int getColumnNumber() {
        return m_column;
    }
}
