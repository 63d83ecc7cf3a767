// Stand-in for org.genxdm: this project's replacement, written from its callers.
package org.genxdm;

import java.net.URI;

import javax.xml.namespace.QName;

import org.genxdm.io.ContentHandler;
import org.genxdm.names.NamespaceBinding;

public interface Model<N> {
    int compare(N one, N two);

    Iterable<N> getAncestorAxis(N node);
    Iterable<N> getAncestorOrSelfAxis(N node);
    N getAttribute(N node, String namespaceURI, String localName);
    Iterable<N> getAttributeAxis(N node, boolean inherit);
    Iterable<QName> getAttributeNames(N node, boolean orderCanonical);
    String getAttributeStringValue(N node, String namespaceURI, String localName);
    URI getBaseURI(N node);
    Iterable<N> getChildAxis(N node);
    Iterable<N> getChildElements(N node);
    Iterable<N> getChildElementsByName(N node, String namespaceURI, String localName);
    Iterable<N> getDescendantAxis(N node);
    Iterable<N> getDescendantOrSelfAxis(N node);
    URI getDocumentURI(N node);
    N getElementById(N context, String id);
    N getFirstChild(N node);
    N getFirstChildElement(N node);
    N getFirstChildElementByName(N node, String namespaceURI, String localName);
    Iterable<N> getFollowingAxis(N node);
    Iterable<N> getFollowingSiblingAxis(N node);
    N getLastChild(N node);
    String getLocalName(N node);
    Iterable<NamespaceBinding> getNamespaceBindings(N node);
    Iterable<N> getNamespaceAxis(N node, boolean inherit);
    String getNamespaceForPrefix(N node, String prefix);
    Iterable<String> getNamespaceNames(N node, boolean orderCanonical);
    String getNamespaceURI(N node);
    N getNextSibling(N node);
    N getNextSiblingElement(N node);
    N getNextSiblingElementByName(N node, String namespaceURI, String localName);
    Object getNodeId(N node);
    NodeKind getNodeKind(N node);
    N getParent(N node);
    Iterable<N> getPrecedingAxis(N node);
    Iterable<N> getPrecedingSiblingAxis(N node);
    String getPrefix(N node);
    N getPreviousSibling(N node);
    N getRoot(N node);
    String getStringValue(N node);
    boolean hasAttributes(N node);
    boolean hasChildren(N node);
    boolean hasNamespaces(N node);
    boolean hasNextSibling(N node);
    boolean hasParent(N node);
    boolean hasPreviousSibling(N node);
    boolean isAttribute(N node);
    boolean isElement(N node);
    boolean isId(N node);
    boolean isIdRefs(N node);
    boolean isNamespace(N node);
    boolean isText(N node);
    boolean matches(N node, NodeKind nodeKind, String namespaceURI, String localName);
    boolean matches(N node, String namespaceURI, String localName);
    void stream(N node, ContentHandler handler);
}
