// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

public interface XmlNodeTest {
    boolean matches(XmlTreeNode node);

    /** Whether the test passes every node, so an axis may skip it. */
    default boolean isNoOp() {
        return false;
    }
}
