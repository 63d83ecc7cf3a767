// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:implicit-timezone */
public final class ImplicitTimezoneFunctionSignature extends FnSign {
    public ImplicitTimezoneFunctionSignature() {
        super(ATOM, 0, 0, "dayTimeDuration");
    }
}
