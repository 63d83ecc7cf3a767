// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:string-join */
public final class StringJoinFunctionSignature extends FnSign {
    public StringJoinFunctionSignature() {
        super(STRING, 1, 2, "string");
    }
}
