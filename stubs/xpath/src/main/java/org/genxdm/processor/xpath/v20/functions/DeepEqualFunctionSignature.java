// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:deep-equal */
public final class DeepEqualFunctionSignature extends FnSign {
    public DeepEqualFunctionSignature() {
        super(BOOLEAN, 2, 3, "boolean");
    }
}
