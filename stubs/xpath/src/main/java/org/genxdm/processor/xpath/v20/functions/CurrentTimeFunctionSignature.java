// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:current-time */
public final class CurrentTimeFunctionSignature extends FnSign {
    public CurrentTimeFunctionSignature() {
        super(ATOM, 0, 0, "time");
    }
}
