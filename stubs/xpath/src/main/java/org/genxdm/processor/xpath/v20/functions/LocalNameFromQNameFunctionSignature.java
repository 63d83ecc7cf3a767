// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:local-name-from-QName */
public final class LocalNameFromQNameFunctionSignature extends FnSign {
    public LocalNameFromQNameFunctionSignature() {
        super(ATOM, 1, 1, "NCName?");
    }
}
