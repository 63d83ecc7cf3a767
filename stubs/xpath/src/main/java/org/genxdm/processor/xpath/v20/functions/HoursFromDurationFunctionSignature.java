// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:hours-from-duration */
public final class HoursFromDurationFunctionSignature extends FnSign {
    public HoursFromDurationFunctionSignature() {
        super(ATOM, 1, 1, "integer?");
    }
}
