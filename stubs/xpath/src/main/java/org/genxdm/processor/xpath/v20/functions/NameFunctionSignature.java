// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:name */
public final class NameFunctionSignature extends FnSign {
    public NameFunctionSignature() {
        super(STRING, 0, 1, "string");
    }
}
