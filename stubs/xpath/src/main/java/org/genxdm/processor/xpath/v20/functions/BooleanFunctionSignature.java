// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:boolean */
public final class BooleanFunctionSignature extends FnSign {
    public BooleanFunctionSignature() {
        super(BOOLEAN, 1, 1, "boolean");
    }
}
