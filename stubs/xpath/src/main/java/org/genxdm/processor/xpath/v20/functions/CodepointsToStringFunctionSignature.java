// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:codepoints-to-string */
public final class CodepointsToStringFunctionSignature extends FnSign {
    public CodepointsToStringFunctionSignature() {
        super(STRING, 1, 1, "string");
    }
}
