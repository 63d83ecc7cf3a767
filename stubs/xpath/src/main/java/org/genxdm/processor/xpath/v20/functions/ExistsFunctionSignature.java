// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:exists */
public final class ExistsFunctionSignature extends FnSign {
    public ExistsFunctionSignature() {
        super(BOOLEAN, 1, 1, "boolean");
    }
}
