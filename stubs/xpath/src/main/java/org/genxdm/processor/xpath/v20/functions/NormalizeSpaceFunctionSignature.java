// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:normalize-space */
public final class NormalizeSpaceFunctionSignature extends FnSign {
    public NormalizeSpaceFunctionSignature() {
        super(STRING, 0, 1, "string");
    }
}
