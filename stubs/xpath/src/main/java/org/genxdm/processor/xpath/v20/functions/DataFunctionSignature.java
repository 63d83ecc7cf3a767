// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:data */
public final class DataFunctionSignature extends FnSign {
    public DataFunctionSignature() {
        super(ITEMS, 1, 1, "atomic*");
    }
}
