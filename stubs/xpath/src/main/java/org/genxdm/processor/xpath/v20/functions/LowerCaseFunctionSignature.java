// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:lower-case */
public final class LowerCaseFunctionSignature extends FnSign {
    public LowerCaseFunctionSignature() {
        super(STRING, 1, 1, "string");
    }
}
