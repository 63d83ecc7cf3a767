// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:substring-after */
public final class SubstringAfterFunctionSignature extends FnSign {
    public SubstringAfterFunctionSignature() {
        super(STRING, 2, 3, "string");
    }
}
