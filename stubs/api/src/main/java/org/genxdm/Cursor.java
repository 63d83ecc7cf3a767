// Stand-in for org.genxdm: this project's replacement, written from its callers.
package org.genxdm;

import org.genxdm.nodes.TraversingInformer;

public interface Cursor extends TraversingInformer {
    boolean moveToAttribute(String namespaceURI, String localName);
    boolean moveToElementById(String id);
    boolean moveToFirstChild();
    boolean moveToFirstChildElement();
    boolean moveToLastChild();
    boolean moveToNextSibling();
    boolean moveToNextSiblingElement();
    boolean moveToParent();
    boolean moveToPreviousSibling();
    void moveToRoot();

    Cursor newCursor();
}
