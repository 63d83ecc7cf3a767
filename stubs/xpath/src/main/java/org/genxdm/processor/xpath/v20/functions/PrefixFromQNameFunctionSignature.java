// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:prefix-from-QName */
public final class PrefixFromQNameFunctionSignature extends FnSign {
    public PrefixFromQNameFunctionSignature() {
        super(ATOM, 1, 1, "NCName?");
    }
}
