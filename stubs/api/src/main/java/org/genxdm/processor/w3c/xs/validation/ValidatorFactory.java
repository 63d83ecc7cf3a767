// Stand-in for org.genxdm.processor.w3c.xs.validation: this project's replacement, written from its callers.
package org.genxdm.processor.w3c.xs.validation;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.Validator;
import org.genxdm.typed.io.SAXValidator;

/** Makes validators over a typed context's schema. */
public class ValidatorFactory<N, A> {
    private final TypedContext<N, A> context;

    public ValidatorFactory(TypedContext<N, A> context) {
        this.context = context;
    }

    public Validator<A> newXdmContentValidator() {
        return newSAXContentValidator();
    }

    public SAXValidator<A> newSAXContentValidator() {
        return new TypingValidator<A>(context.getAtomBridge(), context.getSchema().getComponentProvider());
    }
}
