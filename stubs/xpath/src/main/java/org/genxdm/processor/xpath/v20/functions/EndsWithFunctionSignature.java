// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:ends-with */
public final class EndsWithFunctionSignature extends FnSign {
    public EndsWithFunctionSignature() {
        super(BOOLEAN, 2, 3, "boolean");
    }
}
