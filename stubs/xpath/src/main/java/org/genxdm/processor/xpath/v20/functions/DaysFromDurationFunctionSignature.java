// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:days-from-duration */
public final class DaysFromDurationFunctionSignature extends FnSign {
    public DaysFromDurationFunctionSignature() {
        super(ATOM, 1, 1, "integer?");
    }
}
