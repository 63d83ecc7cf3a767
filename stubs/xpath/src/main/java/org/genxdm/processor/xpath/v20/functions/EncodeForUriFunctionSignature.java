// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:encode-for-uri */
public final class EncodeForUriFunctionSignature extends FnSign {
    public EncodeForUriFunctionSignature() {
        super(STRING, 1, 1, "string");
    }
}
