// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

public interface XmlTreeNode extends XmlItem {
    ExpandedName getName();

    XmlNodeKind getNodeKind();
}
