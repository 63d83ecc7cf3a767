// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:base-uri */
public final class BaseUriFunctionSignature extends FnSign {
    public BaseUriFunctionSignature() {
        super(ATOM, 0, 1, "anyURI?");
    }
}
