// Stand-in for com.tibco.xml.schema.impl: this project's replacement, written from its callers.
package com.tibco.xml.schema.impl;

/** Which schema language a schema is written in. */
public class DefaultFlavor {
    private final String m_namespace;
    private final String m_name;
    private final String m_version;
    private final String m_extension;

    public DefaultFlavor(String namespaceURI, String name, String version, String fileExtension) {
        m_namespace = namespaceURI;
        m_name = name;
        m_version = version;
        m_extension = fileExtension;
    }

    @Override
    public String toString() {
        return m_name + " " + m_version + " (" + m_namespace + ", ." + m_extension + ")";
    }
}
