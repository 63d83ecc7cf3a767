// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:substring-before */
public final class SubstringBeforeFunctionSignature extends FnSign {
    public SubstringBeforeFunctionSignature() {
        super(STRING, 2, 3, "string");
    }
}
