// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:document-uri */
public final class DocumentUriFunctionSignature extends FnSign {
    public DocumentUriFunctionSignature() {
        super(ATOM, 1, 1, "anyURI?");
    }
}
