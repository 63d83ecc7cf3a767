// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:distinct-values */
public final class DistinctValuesFunctionSignature extends FnSign {
    public DistinctValuesFunctionSignature() {
        super(ITEMS, 1, 2, "atomic*");
    }
}
