// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:zero-or-one */
public final class ZeroOrOneFunctionSignature extends FnSign {
    public ZeroOrOneFunctionSignature() {
        super(ITEMS, 1, 1, "item?");
    }
}
