// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:month-from-dateTime */
public final class MonthFromDateTimeFunctionSignature extends FnSign {
    public MonthFromDateTimeFunctionSignature() {
        super(ATOM, 1, 1, "integer?");
    }
}
