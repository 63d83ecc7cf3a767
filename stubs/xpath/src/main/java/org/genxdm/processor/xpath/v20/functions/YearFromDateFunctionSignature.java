// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:year-from-date */
public final class YearFromDateFunctionSignature extends FnSign {
    public YearFromDateFunctionSignature() {
        super(ATOM, 1, 1, "integer?");
    }
}
