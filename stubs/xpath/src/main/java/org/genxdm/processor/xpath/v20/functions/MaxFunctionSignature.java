// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:max */
public final class MaxFunctionSignature extends FnSign {
    public MaxFunctionSignature() {
        super(ATOM, 1, 2, "atomic?");
    }
}
