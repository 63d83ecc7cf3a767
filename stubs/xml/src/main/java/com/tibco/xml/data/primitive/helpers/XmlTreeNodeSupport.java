// Stand-in for com.tibco.xml.data.primitive.helpers: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.helpers;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmType;

import java.util.Iterator;

public final class XmlTreeNodeSupport {
    private XmlTreeNodeSupport() {
    }

    /**
     * The first element, in document order under the root, with an ID attribute of the given
     * value: one typed xs:ID (by value or by schema type) or named xml:id. Null when none.
     */
    public static XiNode getElementByID(String id, XiNode root) {
        if (root == null || id == null) {
            return null;
        }
        for (Iterator it = root.getDescendantOrSelfAxis(); it.hasNext(); ) {
            final XiNode node = (XiNode) it.next();
            if (node.getNodeKind() != XmlNodeKind.ELEMENT) {
                continue;
            }
            for (Iterator atts = node.getAttributes(); atts.hasNext(); ) {
                final XiNode att = (XiNode) atts.next();
                if (isId(att) && id.equals(att.getStringValue().trim())) {
                    return node;
                }
            }
        }
        return null;
    }

    private static boolean isId(XiNode att) {
        if ("http://www.w3.org/XML/1998/namespace".equals(att.getName().getNamespaceURI()) && "id".equals(att.getName().getLocalName())) {
            return true;
        }
        final SmType type = att.getType();
        if (type != null && type.getAtomicType() != null && type.getAtomicType().isID()) {
            return true;
        }
        final XmlTypedValue value = att.getTypedValue();
        return value instanceof XmlAtomicValue && ((XmlAtomicValue) value).isA(UT.ID);
    }
}
