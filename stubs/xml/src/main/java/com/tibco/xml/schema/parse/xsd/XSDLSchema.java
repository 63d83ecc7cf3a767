// Stand-in for com.tibco.xml.schema.parse.xsd: this project's replacement, written from its callers.
package com.tibco.xml.schema.parse.xsd;

import com.tibco.xml.schema.build.MutableComponentFactory;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.impl.DefaultComponentFactory;
import com.tibco.xml.schema.impl.DefaultFlavor;

/** A schema written in XML Schema; it holds its namespace and flavor. */
public class XSDLSchema implements MutableSchema {
    private String m_namespace;
    private DefaultFlavor m_flavor;

    public void setNamespace(String namespaceURI) {
        m_namespace = namespaceURI;
    }

    public void setFlavor(DefaultFlavor flavor) {
        m_flavor = flavor;
    }

    public MutableComponentFactory getComponentFactory() {
        return DefaultComponentFactory.getInstance();
    }

    @Override
    public String toString() {
        return "schema " + m_namespace + (m_flavor == null ? "" : " in " + m_flavor);
    }
}
