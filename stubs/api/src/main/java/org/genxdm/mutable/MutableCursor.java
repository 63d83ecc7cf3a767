// Stand-in for org.genxdm.mutable: this project's replacement, written from its callers.
package org.genxdm.mutable;

import org.genxdm.Cursor;

/** A cursor whose edits apply at its current node. */
public interface MutableCursor<N> extends Cursor {
    void appendChild(N child);
    N delete();
    Iterable<N> deleteChildren();
    NodeFactory<N> getFactory();
    void insertAfter(N sibling);
    void insertAttribute(N attribute);
    void insertBefore(N sibling);
    void insertNamespace(String prefix, String namespaceURI);
    void prependChild(N child);
    N replace(N node);
    String replaceValue(String value);
}
