// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:minutes-from-time */
public final class MinutesFromTimeFunctionSignature extends FnSign {
    public MinutesFromTimeFunctionSignature() {
        super(ATOM, 1, 1, "integer?");
    }
}
