// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:escape-html-uri */
public final class EscapeHtmlUriFunctionSignature extends FnSign {
    public EscapeHtmlUriFunctionSignature() {
        super(STRING, 1, 1, "string");
    }
}
