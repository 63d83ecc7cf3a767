// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:timezone-from-date */
public final class TimezoneFromDateFunctionSignature extends FnSign {
    public TimezoneFromDateFunctionSignature() {
        super(ATOM, 1, 1, "dayTimeDuration?");
    }
}
