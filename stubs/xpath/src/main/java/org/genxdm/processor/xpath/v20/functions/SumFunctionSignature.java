// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:sum */
public final class SumFunctionSignature extends FnSign {
    public SumFunctionSignature() {
        super(ATOM, 1, 2, "atomic");
    }
}
