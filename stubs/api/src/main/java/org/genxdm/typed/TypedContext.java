// Stand-in for org.genxdm.typed: this project's replacement, written from its callers.
package org.genxdm.typed;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLReporter;

import org.genxdm.ProcessingContext;
import org.genxdm.io.ContentGenerator;
import org.genxdm.io.Resolver;
import org.genxdm.names.NamespaceRegistrar;
import org.genxdm.typed.io.SAXValidator;
import org.genxdm.typed.io.SequenceBuilder;
import org.genxdm.typed.io.TypedDocumentHandler;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xs.SchemaComponentCache;

/** The schema-aware view of a processing context: typed model, atoms and types over one schema cache. */
public interface TypedContext<N, A> extends NamespaceRegistrar {
    AtomBridge<A> getAtomBridge();

    TypedModel<N, A> getModel();

    ProcessingContext<N> getProcessingContext();

    SchemaComponentCache getSchema();

    TypesBridge getTypesBridge();

    TypedCursor<N, A> newCursor(N node);

    SequenceBuilder<N, A> newSequenceBuilder();

    SequenceBuilder<N, A> newSequenceBuilder(boolean namespaceFixup);

    TypedDocumentHandler<N, A> newDocumentHandler(SAXValidator<A> validator, XMLReporter reporter, Resolver resolver);

    /** Validates (annotates) the tree under node in place and returns it. */
    N validate(N node, ValidationHandler<A> validator, QName initialType);

    /** Validates the content and returns a new typed tree. */
    N validate(ContentGenerator source, ValidationHandler<A> validator, QName initialType);
}
