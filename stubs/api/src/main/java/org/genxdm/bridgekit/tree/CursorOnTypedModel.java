// Stand-in for org.genxdm.bridgekit.tree: this project's replacement, written from its callers.
package org.genxdm.bridgekit.tree;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedCursor;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.io.SequenceHandler;

/** A typed cursor that keeps its node and asks the typed model for everything. */
public class CursorOnTypedModel<N, A> extends CursorOnModel<N> implements TypedCursor<N, A> {
    protected final TypedModel<N, A> model;

    public CursorOnTypedModel(N origin, TypedModel<N, A> model) {
        super(origin, model);
        this.model = model;
    }

    public QName getAttributeTypeName(String namespaceURI, String localName) {
        return model.getAttributeTypeName(node, namespaceURI, localName);
    }

    public Iterable<? extends A> getAttributeValue(String namespaceURI, String localName) {
        return model.getAttributeValue(node, namespaceURI, localName);
    }

    public QName getTypeName() {
        return model.getTypeName(node);
    }

    public Iterable<? extends A> getValue() {
        return model.getValue(node);
    }

    public void write(SequenceHandler<A> handler, boolean copyNamespaces) {
        model.stream(node, handler, copyNamespaces);
    }
}
