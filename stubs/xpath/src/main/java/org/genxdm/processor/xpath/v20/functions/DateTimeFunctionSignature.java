// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:dateTime */
public final class DateTimeFunctionSignature extends FnSign {
    public DateTimeFunctionSignature() {
        super(ATOM, 2, 2, "dateTime?");
    }
}
