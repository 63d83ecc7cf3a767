// Stand-in for com.tibco.xml.xpath.pattern.filter: this project's replacement, written from its callers.
package com.tibco.xml.xpath.pattern.filter;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlNodeTest;
import com.tibco.xml.data.primitive.XmlTreeNode;

/** Passes nodes of one kind and name; a null name passes any name of that kind. */
public class NameNodeKindXmlNodeTest implements XmlNodeTest {
    private final ExpandedName m_name;
    private final XmlNodeKind m_kind;

    public NameNodeKindXmlNodeTest(ExpandedName name, XmlNodeKind kind) {
        m_name = name;
        m_kind = kind;
    }

    public boolean matches(XmlTreeNode node) {
        return node.getNodeKind() == m_kind && (m_name == null || m_name.equals(node.getName()));
    }
}
