// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:years-from-duration */
public final class YearsFromDurationFunctionSignature extends FnSign {
    public YearsFromDurationFunctionSignature() {
        super(ATOM, 1, 1, "integer?");
    }
}
