// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:empty */
public final class EmptyFunctionSignature extends FnSign {
    public EmptyFunctionSignature() {
        super(BOOLEAN, 1, 1, "boolean");
    }
}
