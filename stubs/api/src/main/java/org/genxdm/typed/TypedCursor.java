// Stand-in for org.genxdm.typed: this project's replacement, written from its callers.
package org.genxdm.typed;

import javax.xml.namespace.QName;

import org.genxdm.Cursor;
import org.genxdm.typed.io.SequenceHandler;

public interface TypedCursor<N, A> extends Cursor {
    QName getAttributeTypeName(String namespaceURI, String localName);

    Iterable<? extends A> getAttributeValue(String namespaceURI, String localName);

    QName getTypeName();

    Iterable<? extends A> getValue();

    void write(SequenceHandler<A> handler, boolean copyNamespaces);
}
