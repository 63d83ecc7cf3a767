// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:id */
public final class IdFunctionSignature extends FnSign {
    public IdFunctionSignature() {
        super(NODES, 1, 2, "node*");
    }
}
