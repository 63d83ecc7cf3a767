// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:true */
public final class TrueFunctionSignature extends FnSign {
    public TrueFunctionSignature() {
        super(BOOLEAN, 0, 0, "boolean");
    }
}
