// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:not */
public final class NotFunctionSignature extends FnSign {
    public NotFunctionSignature() {
        super(BOOLEAN, 1, 1, "boolean");
    }
}
