// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:namespace-uri-for-prefix */
public final class NamespaceUriForPrefixFunctionSignature extends FnSign {
    public NamespaceUriForPrefixFunctionSignature() {
        super(ATOM, 2, 2, "anyURI?");
    }
}
