// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:timezone-from-time */
public final class TimezoneFromTimeFunctionSignature extends FnSign {
    public TimezoneFromTimeFunctionSignature() {
        super(ATOM, 1, 1, "dayTimeDuration?");
    }
}
