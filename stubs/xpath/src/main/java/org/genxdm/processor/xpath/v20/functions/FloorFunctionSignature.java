// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:floor */
public final class FloorFunctionSignature extends FnSign {
    public FloorFunctionSignature() {
        super(ATOM, 1, 1, "atomic?");
    }
}
