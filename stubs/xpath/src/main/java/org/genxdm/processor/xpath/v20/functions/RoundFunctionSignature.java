// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:round */
public final class RoundFunctionSignature extends FnSign {
    public RoundFunctionSignature() {
        super(ATOM, 1, 1, "atomic?");
    }
}
