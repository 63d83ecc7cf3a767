// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:avg */
public final class AvgFunctionSignature extends FnSign {
    public AvgFunctionSignature() {
        super(ATOM, 1, 1, "atomic?");
    }
}
