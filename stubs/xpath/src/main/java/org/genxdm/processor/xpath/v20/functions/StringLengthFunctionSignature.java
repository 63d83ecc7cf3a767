// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:string-length */
public final class StringLengthFunctionSignature extends FnSign {
    public StringLengthFunctionSignature() {
        super(ATOM, 0, 1, "integer");
    }
}
