// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:day-from-date */
public final class DayFromDateFunctionSignature extends FnSign {
    public DayFromDateFunctionSignature() {
        super(ATOM, 1, 1, "integer?");
    }
}
