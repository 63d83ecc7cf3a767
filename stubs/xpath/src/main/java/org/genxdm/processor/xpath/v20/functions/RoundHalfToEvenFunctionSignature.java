// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:round-half-to-even */
public final class RoundHalfToEvenFunctionSignature extends FnSign {
    public RoundHalfToEvenFunctionSignature() {
        super(ATOM, 1, 2, "atomic?");
    }
}
