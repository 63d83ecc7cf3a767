// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:replace */
public final class ReplaceFunctionSignature extends FnSign {
    public ReplaceFunctionSignature() {
        super(STRING, 3, 4, "string");
    }
}
