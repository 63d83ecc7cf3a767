// Stand-in for org.genxdm.nodes: this project's replacement, written from its callers.
package org.genxdm.nodes;

import java.net.URI;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.io.ContentGenerator;
import org.genxdm.names.NamespaceBinding;

/** Read access to the node under a cursor or traverser. */
public interface TraversingInformer extends Comparable<TraversingInformer>, ContentGenerator {
    Iterable<QName> getAttributeNames(boolean orderCanonical);
    String getAttributeStringValue(String namespaceURI, String localName);
    URI getBaseURI();
    URI getDocumentURI();
    String getLocalName();
    Iterable<NamespaceBinding> getNamespaceBindings();
    String getNamespaceForPrefix(String prefix);
    Iterable<String> getNamespaceNames(boolean orderCanonical);
    String getNamespaceURI();
    Object getNodeId();
    NodeKind getNodeKind();
    String getPrefix();
    String getStringValue();
    boolean hasAttributes();
    boolean hasChildren();
    boolean hasNamespaces();
    boolean hasNextSibling();
    boolean hasParent();
    boolean hasPreviousSibling();
    boolean isAttribute();
    boolean isElement();
    boolean isId();
    boolean isIdRefs();
    boolean isNamespace();
    boolean isText();
    boolean matches(NodeKind nodeKind, String namespaceURI, String localName);
    boolean matches(String namespaceURI, String localName);
}
