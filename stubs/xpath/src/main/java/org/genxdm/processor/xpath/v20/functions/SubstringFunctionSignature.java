// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:substring */
public final class SubstringFunctionSignature extends FnSign {
    public SubstringFunctionSignature() {
        super(STRING, 2, 3, "string");
    }
}
