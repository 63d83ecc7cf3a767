// Stand-in for com.tibco.xml.datamodel: this project's replacement, written from its callers.
package com.tibco.xml.datamodel;

import com.tibco.xml.data.primitive.ExpandedName;

/** Makes free-standing nodes. */
public interface XiFactory {
    XiNode createDocument(String systemId);

    XiNode createElement(ExpandedName name);

    XiNode createAttribute(ExpandedName name, String value);

    XiNode createTextNode(String text);

    XiNode createComment(String text);

    XiNode createProcessingInstruction(String target, String data);

    XiNode createNamespace(String prefix, String namespaceURI);
}
