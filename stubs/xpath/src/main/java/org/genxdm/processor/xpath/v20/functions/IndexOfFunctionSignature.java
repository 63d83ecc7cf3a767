// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:index-of */
public final class IndexOfFunctionSignature extends FnSign {
    public IndexOfFunctionSignature() {
        super(ITEMS, 2, 3, "integer*");
    }
}
