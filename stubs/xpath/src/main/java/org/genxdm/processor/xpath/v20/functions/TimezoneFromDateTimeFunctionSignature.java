// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:timezone-from-dateTime */
public final class TimezoneFromDateTimeFunctionSignature extends FnSign {
    public TimezoneFromDateTimeFunctionSignature() {
        super(ATOM, 1, 1, "dayTimeDuration?");
    }
}
