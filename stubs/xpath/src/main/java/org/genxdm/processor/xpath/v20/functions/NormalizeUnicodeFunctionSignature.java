// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:normalize-unicode */
public final class NormalizeUnicodeFunctionSignature extends FnSign {
    public NormalizeUnicodeFunctionSignature() {
        super(STRING, 1, 2, "string");
    }
}
