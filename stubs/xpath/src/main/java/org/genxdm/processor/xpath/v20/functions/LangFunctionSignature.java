// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:lang */
public final class LangFunctionSignature extends FnSign {
    public LangFunctionSignature() {
        super(BOOLEAN, 1, 2, "boolean");
    }
}
