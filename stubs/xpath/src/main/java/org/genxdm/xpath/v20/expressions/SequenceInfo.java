// Stand-in for org.genxdm.xpath.v20.expressions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.expressions;

import org.genxdm.xpath.v20.common.Ordering;
import org.genxdm.xs.types.SequenceType;

/**
 * What the analysis knows of an expression's result: its type, its ordering, whether it may hold
 * nodes of several tree levels and whether it may reach outside the context node's subtree.
 */
public final class SequenceInfo {
    private final SequenceType m_type;
    private final Ordering m_ordering;
    private final boolean m_multiLevel;
    private final boolean m_canTraverseOutsideSubtree;

    public SequenceInfo(final SequenceType type) {
        this(type, Ordering.Unknown, true, true);
    }

    public SequenceInfo(final SequenceType type, final Ordering ordering, final boolean multiLevel, final boolean canTraverseOutsideSubtree) {
        m_type = type;
        m_ordering = ordering;
        m_multiLevel = multiLevel;
        m_canTraverseOutsideSubtree = canTraverseOutsideSubtree;
    }

    public SequenceType getType() {
        return m_type;
    }

    public Ordering getOrdering() {
        return m_ordering;
    }

    public boolean isMultiLevel() {
        return m_multiLevel;
    }

    public boolean canTraverseOutsideSubtree() {
        return m_canTraverseOutsideSubtree;
    }
}
