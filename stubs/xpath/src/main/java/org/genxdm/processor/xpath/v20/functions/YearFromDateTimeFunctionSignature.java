// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:year-from-dateTime */
public final class YearFromDateTimeFunctionSignature extends FnSign {
    public YearFromDateTimeFunctionSignature() {
        super(ATOM, 1, 1, "integer?");
    }
}
