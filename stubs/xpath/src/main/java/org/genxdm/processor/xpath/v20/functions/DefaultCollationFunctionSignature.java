// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:default-collation */
public final class DefaultCollationFunctionSignature extends FnSign {
    public DefaultCollationFunctionSignature() {
        super(ATOM, 0, 0, "string");
    }
}
