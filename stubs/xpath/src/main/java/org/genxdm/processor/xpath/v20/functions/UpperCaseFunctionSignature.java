// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:upper-case */
public final class UpperCaseFunctionSignature extends FnSign {
    public UpperCaseFunctionSignature() {
        super(STRING, 1, 1, "string");
    }
}
