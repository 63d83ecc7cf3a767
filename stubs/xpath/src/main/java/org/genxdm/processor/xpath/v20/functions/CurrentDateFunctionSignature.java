// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:current-date */
public final class CurrentDateFunctionSignature extends FnSign {
    public CurrentDateFunctionSignature() {
        super(ATOM, 0, 0, "date");
    }
}
