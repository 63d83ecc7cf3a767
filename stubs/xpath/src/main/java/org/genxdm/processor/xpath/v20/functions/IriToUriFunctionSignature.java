// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:iri-to-uri */
public final class IriToUriFunctionSignature extends FnSign {
    public IriToUriFunctionSignature() {
        super(STRING, 1, 1, "string");
    }
}
