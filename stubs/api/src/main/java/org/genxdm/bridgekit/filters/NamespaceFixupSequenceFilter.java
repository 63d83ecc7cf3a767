// Stand-in for org.genxdm.bridgekit.filters: this project's replacement, written from its callers.
package org.genxdm.bridgekit.filters;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.io.SequenceFilter;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.SchemaComponentCache;

/** The typed NamespaceFixupFilter. */
public class NamespaceFixupSequenceFilter<A> extends NamespaceFixer<A> implements SequenceFilter<A> {
    private final TypedContext<?, A> context;

    public NamespaceFixupSequenceFilter(TypedContext<?, A> context) {
        this.context = context;
    }

    public void setSequenceHandler(SequenceHandler<A> output) {
        this.out = output;
    }

    public void setSchema(SchemaComponentCache schema) {
    }

    public void setAtomBridge(AtomBridge<A> bridge) {
    }

    @Override
    protected String preferredPrefix(String namespaceURI) {
        return context == null ? null : context.getRegisteredPrefix(namespaceURI);
    }
}
