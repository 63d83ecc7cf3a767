// Stand-in for org.genxdm.mutable: this project's replacement, written from its callers.
package org.genxdm.mutable;

import org.genxdm.Model;

public interface MutableModel<N> extends Model<N> {
    void appendChild(N parent, N child);
    void appendChildren(N parent, Iterable<N> children);
    N copyNode(N source, boolean deep);
    N delete(N target);
    Iterable<N> deleteChildren(N target);
    NodeFactory<N> getFactory(N context);
    void insertAfter(N target, N content);
    void insertAfter(N target, Iterable<N> content);
    void insertAttribute(N element, N attribute);
    void insertAttributes(N element, Iterable<N> attributes);
    void insertBefore(N target, N content);
    void insertBefore(N target, Iterable<N> content);
    N insertNamespace(N element, String prefix, String namespaceURI);
    void prependChild(N parent, N child);
    void prependChildren(N parent, Iterable<N> children);
    N replace(N oldNode, N newNode);
    String replaceValue(N target, String value);
}
