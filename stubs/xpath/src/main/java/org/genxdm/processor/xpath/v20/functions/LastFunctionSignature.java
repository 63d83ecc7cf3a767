// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:last */
public final class LastFunctionSignature extends FnSign {
    public LastFunctionSignature() {
        super(ATOM, 0, 0, "integer");
    }
}
