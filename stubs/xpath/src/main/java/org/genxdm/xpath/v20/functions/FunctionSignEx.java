// Stand-in for org.genxdm.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.functions;

import javax.xml.namespace.QName;
import org.genxdm.xpath.v20.expressions.Expr;

/**
 * A signature that also builds the implementation for a call.
 */
public interface FunctionSignEx extends FunctionSign {
    Expr newImpl(QName name, Expr[] args);
}
