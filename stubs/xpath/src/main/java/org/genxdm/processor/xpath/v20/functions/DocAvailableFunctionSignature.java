// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:doc-available */
public final class DocAvailableFunctionSignature extends FnSign {
    public DocAvailableFunctionSignature() {
        super(BOOLEAN, 1, 1, "boolean");
    }
}
