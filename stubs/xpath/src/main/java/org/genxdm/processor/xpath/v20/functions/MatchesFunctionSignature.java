// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:matches */
public final class MatchesFunctionSignature extends FnSign {
    public MatchesFunctionSignature() {
        super(BOOLEAN, 2, 3, "boolean");
    }
}
