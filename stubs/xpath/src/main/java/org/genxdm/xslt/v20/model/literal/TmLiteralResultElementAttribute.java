// Stand-in for org.genxdm.xslt.v20.model.literal: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.literal;

import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.common.TmAVT;

/**
 * An attribute of a literal result element: its name and value template.
 */
public final class TmLiteralResultElementAttribute {
    private final QName m_name;
    private final TmAVT m_value;

    public TmLiteralResultElementAttribute(final QName name, final TmAVT value) {
        m_name = name;
        m_value = value;
    }

    public QName getName() {
        return m_name;
    }

    public TmAVT getValue() {
        return m_value;
    }
}
