// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:minutes-from-duration */
public final class MinutesFromDurationFunctionSignature extends FnSign {
    public MinutesFromDurationFunctionSignature() {
        super(ATOM, 1, 1, "integer?");
    }
}
