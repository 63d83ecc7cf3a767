// Stand-in for com.tibco.xml.schema.impl: this project's replacement, written from its callers.
package com.tibco.xml.schema.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableAttribute;

/** An attribute declaration built field by field. */
final class DefaultAttribute extends AbstractComponent implements MutableAttribute {
    private String m_name;
    private String m_namespace = "";
    private SmType m_type;

    public void setName(String localName) {
        m_name = localName;
    }

    public void setNamespace(String namespaceURI) {
        m_namespace = namespaceURI == null ? "" : namespaceURI;
    }

    public void setType(SmType type) {
        m_type = type;
    }

    public String getName() {
        return m_name;
    }

    public String getNamespace() {
        return m_namespace;
    }

    public ExpandedName getExpandedName() {
        return ExpandedName.makeName(m_namespace, m_name);
    }

    public int getComponentType() {
        return 2;
    }

    public SmType getType() {
        return m_type;
    }

    public XmlTypedValue getDefaultTypedValue() {
        return null;
    }

    public XmlTypedValue getFixedTypedValue() {
        return null;
    }

    @Override
    public String toString() {
        return "attribute " + getExpandedName();
    }
}
