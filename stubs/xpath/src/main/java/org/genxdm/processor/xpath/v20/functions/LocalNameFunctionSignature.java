// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:local-name */
public final class LocalNameFunctionSignature extends FnSign {
    public LocalNameFunctionSignature() {
        super(STRING, 0, 1, "string");
    }
}
