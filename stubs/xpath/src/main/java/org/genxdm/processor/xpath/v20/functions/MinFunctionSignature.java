// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:min */
public final class MinFunctionSignature extends FnSign {
    public MinFunctionSignature() {
        super(ATOM, 1, 2, "atomic?");
    }
}
