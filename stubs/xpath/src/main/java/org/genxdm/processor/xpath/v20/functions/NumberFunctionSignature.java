// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:number */
public final class NumberFunctionSignature extends FnSign {
    public NumberFunctionSignature() {
        super(ATOM, 0, 1, "double");
    }
}
