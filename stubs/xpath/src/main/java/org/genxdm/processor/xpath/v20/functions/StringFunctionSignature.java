// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:string */
public final class StringFunctionSignature extends FnSign {
    public StringFunctionSignature() {
        super(STRING, 0, 1, "string");
    }
}
