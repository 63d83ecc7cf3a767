// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:static-base-uri */
public final class StaticBaseUriFunctionSignature extends FnSign {
    public StaticBaseUriFunctionSignature() {
        super(ATOM, 0, 0, "anyURI?");
    }
}
