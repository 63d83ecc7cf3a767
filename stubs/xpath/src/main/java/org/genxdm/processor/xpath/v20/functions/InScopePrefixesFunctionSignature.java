// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:in-scope-prefixes */
public final class InScopePrefixesFunctionSignature extends FnSign {
    public InScopePrefixesFunctionSignature() {
        super(ITEMS, 1, 1, "string*");
    }
}
