// Stand-in for org.genxdm.processor.io: this project's replacement, written from its callers.
package org.genxdm.processor.io;

import java.io.IOException;

import javax.xml.stream.XMLReporter;

import org.genxdm.exceptions.XdmMarshalException;
import org.genxdm.io.Resolver;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.Validator;
import org.genxdm.typed.io.SAXValidator;
import org.genxdm.typed.io.SequenceBuilder;
import org.genxdm.typed.io.TypedDocumentHandler;
import org.xml.sax.InputSource;

/** Parses through a validator into a typed tree. */
public class ValidatingDocumentHandler<N, A> extends DefaultDocumentHandler<N> implements TypedDocumentHandler<N, A> {
    private final TypedContext<N, A> typedContext;
    private final SAXValidator<A> validator;

    public ValidatingDocumentHandler(TypedContext<N, A> typedContext, SAXValidator<A> validator, XMLReporter reporter, Resolver resolver) {
        super(typedContext.getProcessingContext());
        this.typedContext = typedContext;
        this.validator = validator;
        setReporter(reporter);
        setResolver(resolver);
    }

    @Override
    public N parse(InputSource source, String systemId) throws IOException, XdmMarshalException {
        final SequenceBuilder<N, A> builder = typedContext.newSequenceBuilder();
        validator.reset();
        validator.setSequenceHandler(builder);
        parse(source, systemId, validator);
        return builder.getNode();
    }

    public Validator<A> getValidator() {
        return validator;
    }
}
