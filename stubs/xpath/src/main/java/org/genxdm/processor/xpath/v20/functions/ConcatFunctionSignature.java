// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:concat */
public final class ConcatFunctionSignature extends FnSign {
    public ConcatFunctionSignature() {
        super(STRING, 2, -1, "string");
    }
}
