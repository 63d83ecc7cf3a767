// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:resolve-QName */
public final class ResolveQNameFunctionSignature extends FnSign {
    public ResolveQNameFunctionSignature() {
        super(ATOM, 2, 2, "QName?");
    }
}
