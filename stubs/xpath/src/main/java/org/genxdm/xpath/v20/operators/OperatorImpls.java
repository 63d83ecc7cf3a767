// Stand-in for org.genxdm.xpath.v20.operators: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.operators;

import javax.xml.namespace.QName;
import org.genxdm.xpath.v20.expressions.Expr;

/**
 * Builds the runnable form of an operator over its compiled operands.
 */
public interface OperatorImpls {
    Expr resolveOperatorImpl(QName operator, Expr[] operands);
}
