// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:QName */
public final class QNameFunctionSignature extends FnSign {
    public QNameFunctionSignature() {
        super(ATOM, 2, 2, "QName");
    }
}
