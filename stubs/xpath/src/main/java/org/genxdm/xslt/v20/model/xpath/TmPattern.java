// Stand-in for org.genxdm.xslt.v20.model.xpath: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.xpath;

import org.genxdm.processor.xpath.v20.sa.model.QmExpr;

/**
 * A pattern attribute: its text and its parsed tree.
 */
public final class TmPattern {
    private final String m_source;
    private final QmExpr m_pattern;

    public TmPattern(final String source, final QmExpr pattern) {
        m_source = source;
        m_pattern = pattern;
    }

    public String getSource() {
        return m_source;
    }

    public QmExpr getPattern() {
        return m_pattern;
    }

    @Override
    public String toString() {
        return m_source;
    }
}
