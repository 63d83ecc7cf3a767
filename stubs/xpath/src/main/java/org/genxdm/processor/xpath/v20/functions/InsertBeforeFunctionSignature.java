// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:insert-before */
public final class InsertBeforeFunctionSignature extends FnSign {
    public InsertBeforeFunctionSignature() {
        super(ITEMS, 3, 3, "item*");
    }
}
