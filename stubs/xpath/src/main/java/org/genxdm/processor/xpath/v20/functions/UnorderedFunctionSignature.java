// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:unordered */
public final class UnorderedFunctionSignature extends FnSign {
    public UnorderedFunctionSignature() {
        super(ITEMS, 1, 1, "item*");
    }
}
