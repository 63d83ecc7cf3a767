// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:translate */
public final class TranslateFunctionSignature extends FnSign {
    public TranslateFunctionSignature() {
        super(STRING, 3, 3, "string");
    }
}
