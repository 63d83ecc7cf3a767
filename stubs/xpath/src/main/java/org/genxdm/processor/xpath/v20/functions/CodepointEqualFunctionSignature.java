// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:codepoint-equal */
public final class CodepointEqualFunctionSignature extends FnSign {
    public CodepointEqualFunctionSignature() {
        super(ATOM, 2, 2, "boolean?");
    }
}
