// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:compare */
public final class CompareFunctionSignature extends FnSign {
    public CompareFunctionSignature() {
        super(ATOM, 2, 3, "integer?");
    }
}
