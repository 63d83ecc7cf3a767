// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:months-from-duration */
public final class MonthsFromDurationFunctionSignature extends FnSign {
    public MonthsFromDurationFunctionSignature() {
        super(ATOM, 1, 1, "integer?");
    }
}
