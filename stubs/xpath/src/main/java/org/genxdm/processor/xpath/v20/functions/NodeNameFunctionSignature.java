// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:node-name */
public final class NodeNameFunctionSignature extends FnSign {
    public NodeNameFunctionSignature() {
        super(ATOM, 0, 1, "QName?");
    }
}
