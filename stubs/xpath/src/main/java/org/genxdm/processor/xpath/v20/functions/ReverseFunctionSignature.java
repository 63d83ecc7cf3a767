// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:reverse */
public final class ReverseFunctionSignature extends FnSign {
    public ReverseFunctionSignature() {
        super(ITEMS, 1, 1, "item*");
    }
}
