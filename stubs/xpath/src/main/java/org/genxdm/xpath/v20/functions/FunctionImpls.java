// Stand-in for org.genxdm.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.functions;

import javax.xml.namespace.QName;
import org.genxdm.xpath.v20.expressions.Expr;

public interface FunctionImpls {
    /** An implementation of the named function over these argument expressions, or null when unknown. */
    Expr resolveFunctionImpl(QName name, Expr[] args);
}
