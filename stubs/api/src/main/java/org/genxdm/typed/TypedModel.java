// Stand-in for org.genxdm.typed: this project's replacement, written from its callers.
package org.genxdm.typed;

import javax.xml.namespace.QName;

import org.genxdm.Model;
import org.genxdm.typed.io.SequenceHandler;

public interface TypedModel<N, A> extends Model<N> {
    QName getAttributeTypeName(N node, String namespaceURI, String localName);

    Iterable<? extends A> getAttributeValue(N node, String namespaceURI, String localName);

    QName getTypeName(N node);

    Iterable<? extends A> getValue(N node);

    void stream(N node, SequenceHandler<A> handler, boolean copyNamespaces);
}
