// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:string-to-codepoints */
public final class StringToCodepointsFunctionSignature extends FnSign {
    public StringToCodepointsFunctionSignature() {
        super(ITEMS, 1, 1, "integer*");
    }
}
