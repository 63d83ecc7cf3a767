// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:false */
public final class FalseFunctionSignature extends FnSign {
    public FalseFunctionSignature() {
        super(BOOLEAN, 0, 0, "boolean");
    }
}
