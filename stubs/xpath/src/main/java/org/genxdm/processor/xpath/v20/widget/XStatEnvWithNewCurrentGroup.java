// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xs.types.SequenceType;

/**
 * Sets the type of the XSLT current group (inside xsl:for-each-group).
 */
public final class XStatEnvWithNewCurrentGroup extends XStatEnvExtensible {
    private final SequenceType m_type;

    public XStatEnvWithNewCurrentGroup(final SequenceType type, final StaticContext original) {
        super(original);
        m_type = type;
    }

    @Override
    public SequenceType getCurrentGroupType() {
        return m_type;
    }
}
