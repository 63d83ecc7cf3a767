// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

public interface XmlNodeTest {
    boolean matches(XmlTreeNode node);

    boolean isNoOp();
}
