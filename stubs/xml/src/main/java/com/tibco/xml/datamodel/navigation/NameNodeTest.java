// Stand-in for com.tibco.xml.datamodel.navigation: this project's replacement, written from its callers.
package com.tibco.xml.datamodel.navigation;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlNodeTest;
import com.tibco.xml.data.primitive.XmlTreeNode;

/** Passes elements and attributes of one name. */
public class NameNodeTest implements XmlNodeTest {
    private final ExpandedName m_name;

    public NameNodeTest(ExpandedName name) {
        m_name = name;
    }

    public boolean matches(XmlTreeNode node) {
        final XmlNodeKind kind = node.getNodeKind();
        return (kind == XmlNodeKind.ELEMENT || kind == XmlNodeKind.ATTRIBUTE) && m_name.equals(node.getName());
    }
}
