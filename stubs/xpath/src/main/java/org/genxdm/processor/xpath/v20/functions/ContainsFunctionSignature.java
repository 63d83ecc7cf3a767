// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:contains */
public final class ContainsFunctionSignature extends FnSign {
    public ContainsFunctionSignature() {
        super(BOOLEAN, 2, 3, "boolean");
    }
}
