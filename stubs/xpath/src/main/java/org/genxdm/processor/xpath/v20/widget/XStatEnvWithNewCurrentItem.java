// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xs.types.SequenceType;

/**
 * Sets the type of the XSLT current item.
 */
public final class XStatEnvWithNewCurrentItem extends XStatEnvExtensible {
    private final SequenceType m_type;

    public XStatEnvWithNewCurrentItem(final SequenceType type, final StaticContext original) {
        super(original);
        m_type = type;
    }

    @Override
    public SequenceType getCurrentItemType() {
        return m_type;
    }
}
