// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

/** fn:doc */
public final class DocFunctionSignature extends FnSign {
    public DocFunctionSignature() {
        super(NODES, 1, 1, "document?");
    }
}
