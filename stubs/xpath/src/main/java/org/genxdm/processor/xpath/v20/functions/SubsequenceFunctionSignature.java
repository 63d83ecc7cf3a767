// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:subsequence */
public final class SubsequenceFunctionSignature extends FnSign {
    public SubsequenceFunctionSignature() {
        super(ITEMS, 2, 3, "item*");
    }
}
