// Stand-in for org.genxdm.processor.xpath.v20.operators.api: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.operators.api;

import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.common.CompareKind;
import org.genxdm.xpath.v20.expressions.DynamicContext;

/**
 * The operators on atoms, by operator name (QmArithmeticExpr.Operator, QmCompareOperator and
 * QmUnaryExpr names), after the XPath type promotions; the compiled operator expressions call
 * these.
 */
public interface OperatorResolver {
    /** A binary arithmetic operator, or unary plus/minus with rhs null. XPTY0004 for unsupported types, FOAR0001 for division by zero. */
    <N, A> A arithmetic(QName operator, A lhs, A rhs, DynamicContext<N, A> env, TypedContext<N, A> tcx);

    /** The order of two atoms for a value comparison; INDETERMINATE when unordered (NaN). XPTY0004 when incomparable. */
    <N, A> CompareKind compare(A lhs, A rhs, DynamicContext<N, A> env, TypedContext<N, A> tcx);
}
