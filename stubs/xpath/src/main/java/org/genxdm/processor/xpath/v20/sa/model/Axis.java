// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.NodeKind;

/**
 * The thirteen XPath axes, with their names and principal node kinds.
 */
public enum Axis {
    ANCESTOR("ancestor", true), ANCESTOR_OR_SELF("ancestor-or-self", true), ATTRIBUTE("attribute", false), CHILD("child", false),
    DESCENDANT("descendant", false), DESCENDANT_OR_SELF("descendant-or-self", false), FOLLOWING("following", false),
    FOLLOWING_SIBLING("following-sibling", false), NAMESPACE("namespace", false), PARENT("parent", true), PRECEDING("preceding", true),
    PRECEDING_SIBLING("preceding-sibling", true), SELF("self", false);

    private final String m_name;
    private final boolean m_reverse;

    Axis(final String name, final boolean reverse) {
        m_name = name;
        m_reverse = reverse;
    }

    /** The axis name as written in XPath, e.g. "following-sibling". */
    public String getName() {
        return m_name;
    }

    /** Whether the axis runs in reverse document order. */
    public boolean isReverse() {
        return m_reverse;
    }

    /** The kind of node a name test on this axis selects. */
    public NodeKind getPrincipalNodeKind() {
        return this == ATTRIBUTE ? NodeKind.ATTRIBUTE : (this == NAMESPACE ? NodeKind.NAMESPACE : NodeKind.ELEMENT);
    }

    /** The axis of this name, or null. */
    public static Axis forName(final String name) {
        for (final Axis axis : values()) {
            if (axis.m_name.equals(name)) {
                return axis;
            }
        }
        return null;
    }
}
