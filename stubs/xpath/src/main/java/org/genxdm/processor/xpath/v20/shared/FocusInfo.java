// Stand-in for org.genxdm.processor.xpath.v20.shared: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.shared;

import org.genxdm.xs.types.SequenceType;

/**
 * The static type of the context item.
 */
public final class FocusInfo {
    private final SequenceType m_type;

    public FocusInfo(final SequenceType type) {
        m_type = type;
    }

    public SequenceType getType() {
        return m_type;
    }
}
