// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:tokenize */
public final class TokenizeFunctionSignature extends FnSign {
    public TokenizeFunctionSignature() {
        super(ITEMS, 2, 3, "string*");
    }
}
