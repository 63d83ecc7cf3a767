// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:position */
public final class PositionFunctionSignature extends FnSign {
    public PositionFunctionSignature() {
        super(ATOM, 0, 0, "integer");
    }
}
