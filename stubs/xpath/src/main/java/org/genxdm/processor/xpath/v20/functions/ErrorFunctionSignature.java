// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:error */
public final class ErrorFunctionSignature extends FnSign {
    public ErrorFunctionSignature() {
        super(ITEMS, 0, 3, "item*");
    }
}
