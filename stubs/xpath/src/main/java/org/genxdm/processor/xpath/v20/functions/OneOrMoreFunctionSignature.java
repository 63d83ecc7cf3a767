// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:one-or-more */
public final class OneOrMoreFunctionSignature extends FnSign {
    public OneOrMoreFunctionSignature() {
        super(ITEMS, 1, 1, "item+");
    }
}
