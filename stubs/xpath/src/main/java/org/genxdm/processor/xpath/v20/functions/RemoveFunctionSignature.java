// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:remove */
public final class RemoveFunctionSignature extends FnSign {
    public RemoveFunctionSignature() {
        super(ITEMS, 2, 2, "item*");
    }
}
