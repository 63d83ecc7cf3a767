// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:exactly-one */
public final class ExactlyOneFunctionSignature extends FnSign {
    public ExactlyOneFunctionSignature() {
        super(ITEMS, 1, 1, "item");
    }
}
