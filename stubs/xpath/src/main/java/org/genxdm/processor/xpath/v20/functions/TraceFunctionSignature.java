// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:trace */
public final class TraceFunctionSignature extends FnSign {
    public TraceFunctionSignature() {
        super(ITEMS, 2, 2, "item*");
    }
}
