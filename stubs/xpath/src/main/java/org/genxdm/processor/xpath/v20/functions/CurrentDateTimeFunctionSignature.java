// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:current-dateTime */
public final class CurrentDateTimeFunctionSignature extends FnSign {
    public CurrentDateTimeFunctionSignature() {
        super(ATOM, 0, 0, "dateTime");
    }
}
