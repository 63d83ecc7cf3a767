// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:namespace-uri */
public final class NamespaceUriFunctionSignature extends FnSign {
    public NamespaceUriFunctionSignature() {
        super(STRING, 0, 1, "string");
    }
}
