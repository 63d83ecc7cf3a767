// Stand-in for com.tibco.xml.schema.xtype: this project's replacement, written from its callers.
package com.tibco.xml.schema.xtype;

import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmSequenceType;
import com.tibco.xml.schema.SmType;

/** Sequence types of exactly one item: a value of a simple type, an element or an attribute. */
public final class SmSequenceTypeFactory {
    private SmSequenceTypeFactory() {
    }

    private static final class One implements SmSequenceType {
        private final String m_kind;
        private final SmComponent m_component;

        One(String kind, SmComponent component) {
            m_kind = kind;
            m_component = component;
        }

        @Override
        public String toString() {
            return m_kind + "(" + m_component.getExpandedName() + ")";
        }
    }

    public static SmSequenceType createSimple(SmType type) {
        return new One("simple", type);
    }

    public static SmSequenceType createElement(SmElement element) {
        return new One("element", element);
    }

    public static SmSequenceType createAttribute(SmAttribute attribute) {
        return new One("attribute", attribute);
    }
}
