// Stand-in for org.genxdm: this project's replacement, written from its callers.
package org.genxdm;

import org.genxdm.io.DocumentHandler;
import org.genxdm.io.FragmentBuilder;
import org.genxdm.io.Resolver;
import org.genxdm.mutable.MutableContext;
import org.genxdm.typed.TypedContext;
import org.genxdm.xs.SchemaComponentCache;

public interface ProcessingContext<N> extends Feature {
    Model<N> getModel();

    Cursor newCursor(N node);

    boolean isNode(Object item);

    N node(Object item);

    N[] nodeArray(int size);

    FragmentBuilder<N> newFragmentBuilder();

    DocumentHandler<N> newDocumentHandler();

    Resolver getDefaultResolver();

    MutableContext<N> getMutableContext();

    /** The typed view over the given schema (null: a default cache); one context is kept per cache. */
    <A> TypedContext<N, A> getTypedContext(SchemaComponentCache cache);

    /** Like getTypedContext, but a new context that is not kept. */
    <A> TypedContext<N, A> getTempTypedContext(SchemaComponentCache cache);

    String getRegisteredPrefix(String namespaceURI);
}
