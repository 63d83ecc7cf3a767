// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:root */
public final class RootFunctionSignature extends FnSign {
    public RootFunctionSignature() {
        super(NODES, 0, 1, "node?");
    }
}
