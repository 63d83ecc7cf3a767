// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:seconds-from-duration */
public final class SecondsFromDurationFunctionSignature extends FnSign {
    public SecondsFromDurationFunctionSignature() {
        super(ATOM, 1, 1, "decimal?");
    }
}
