// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:ceiling */
public final class CeilingFunctionSignature extends FnSign {
    public CeilingFunctionSignature() {
        super(ATOM, 1, 1, "atomic?");
    }
}
