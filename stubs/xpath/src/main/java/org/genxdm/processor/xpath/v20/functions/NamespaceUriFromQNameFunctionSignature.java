// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:namespace-uri-from-QName */
public final class NamespaceUriFromQNameFunctionSignature extends FnSign {
    public NamespaceUriFromQNameFunctionSignature() {
        super(ATOM, 1, 1, "anyURI?");
    }
}
