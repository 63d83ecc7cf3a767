// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:starts-with */
public final class StartsWithFunctionSignature extends FnSign {
    public StartsWithFunctionSignature() {
        super(BOOLEAN, 2, 3, "boolean");
    }
}
