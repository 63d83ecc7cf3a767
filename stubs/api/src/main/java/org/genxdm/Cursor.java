// Stand-in for org.genxdm: this project's replacement, written from its callers.
package org.genxdm;

import org.genxdm.nodes.Traverser;
import org.genxdm.nodes.TraversingInformer;

public interface Cursor extends TraversingInformer {
    boolean moveToAttribute(String namespaceURI, String localName);
    boolean moveToElementById(String id);
    boolean moveToFirstChild();
    boolean moveToFirstChildElement();
    boolean moveToFirstChildElementByName(String namespaceURI, String localName);
    boolean moveToLastChild();
    boolean moveToNextSibling();
    boolean moveToNextSiblingElement();
    boolean moveToNextSiblingElementByName(String namespaceURI, String localName);
    boolean moveToParent();
    boolean moveToPreviousSibling();
    void moveToRoot();

    Cursor newCursor();

    Traverser traverseAncestorAxis();
    Traverser traverseAncestorOrSelfAxis();
    Traverser traverseAttributeAxis(boolean inherit);
    Traverser traverseChildAxis();
    Traverser traverseChildElements();
    Traverser traverseChildElementsByName(String namespaceURI, String localName);
    Traverser traverseDescendantAxis();
    Traverser traverseDescendantOrSelfAxis();
    Traverser traverseFollowingAxis();
    Traverser traverseFollowingSiblingAxis();
    Traverser traverseNamespaceAxis(boolean inherit);
    Traverser traversePrecedingAxis();
    Traverser traversePrecedingSiblingAxis();
}
