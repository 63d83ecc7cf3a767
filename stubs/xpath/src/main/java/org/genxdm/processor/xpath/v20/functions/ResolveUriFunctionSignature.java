// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:resolve-uri */
public final class ResolveUriFunctionSignature extends FnSign {
    public ResolveUriFunctionSignature() {
        super(ATOM, 1, 2, "anyURI?");
    }
}
