// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:abs */
public final class AbsFunctionSignature extends FnSign {
    public AbsFunctionSignature() {
        super(ATOM, 1, 1, "atomic?");
    }
}
