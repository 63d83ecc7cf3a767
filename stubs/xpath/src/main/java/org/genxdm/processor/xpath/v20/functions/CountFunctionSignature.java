// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:count */
public final class CountFunctionSignature extends FnSign {
    public CountFunctionSignature() {
        super(ATOM, 1, 1, "integer");
    }
}
