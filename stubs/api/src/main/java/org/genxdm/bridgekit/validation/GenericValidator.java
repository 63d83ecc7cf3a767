// Stand-in for org.genxdm.bridgekit.validation: this project's replacement, written from its callers.
package org.genxdm.bridgekit.validation;

import javax.xml.namespace.QName;

import org.genxdm.io.ContentGenerator;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.ValidationHandler;
import org.genxdm.typed.io.SequenceBuilder;

/** Runs a validation handler over a tree (annotating it in place) or over generated content (building a new tree). */
public class GenericValidator<N, A> {
    private final TypedContext<N, A> context;

    public GenericValidator(TypedContext<N, A> context) {
        this.context = context;
    }

    /** The cursor writes its tree into the handler and receives the annotated events back. */
    public void validateTree(ValidatingCursor<N, A> cursor, ValidationHandler<A> handler, QName initialType) {
        handler.setSequenceHandler(cursor);
        cursor.write(handler, true);
    }

    public N validate(ContentGenerator source, ValidationHandler<A> handler, QName initialType) {
        final SequenceBuilder<N, A> builder = context.newSequenceBuilder();
        handler.setSequenceHandler(builder);
        source.write(handler);
        return builder.getNode();
    }
}
