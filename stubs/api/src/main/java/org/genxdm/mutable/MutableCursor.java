// Stand-in for org.genxdm.mutable: this project's replacement, written from its callers.
package org.genxdm.mutable;

import org.genxdm.Cursor;

/** A cursor whose edits apply at its current node. */
public interface MutableCursor<N> extends Cursor {
    void appendChild(N child);
    void appendChildren(Iterable<N> children);
    N delete();
    Iterable<N> deleteChildren();
    NodeFactory<N> getFactory();
    void insertAfter(N sibling);
    void insertAfter(Iterable<N> siblings);
    void insertAttribute(N attribute);
    void insertAttributes(Iterable<N> attributes);
    void insertBefore(N sibling);
    void insertBefore(Iterable<N> siblings);
    void insertNamespace(String prefix, String namespaceURI);
    void prependChild(N child);
    void prependChildren(Iterable<N> children);
    N replace(N node);
    String replaceValue(String value);
}
