// Stand-in for org.genxdm.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.functions;

import javax.xml.namespace.QName;

public interface FunctionSigns {
    /** The signature of the named function with this arity, or null when unknown. */
    FunctionSign resolveFunctionSign(QName name, int arity);
}
