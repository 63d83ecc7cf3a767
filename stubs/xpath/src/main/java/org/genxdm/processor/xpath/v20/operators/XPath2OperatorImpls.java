// Stand-in for org.genxdm.processor.xpath.v20.operators: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.operators;

import javax.xml.namespace.QName;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.processor.xpath.v20.sa.model.QmCompareOperator;
import org.genxdm.processor.xpath.v20.sa.model.QmNodeCompExpr;
import org.genxdm.processor.xpath.v20.widget.AbstractAtomExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.common.CompareKind;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.operators.OperatorImpls;

/**
 * Builds the operator expressions over compiled operands; they apply the resolver's operators:
 * value comparisons and arithmetic on single atoms (empty operand: empty result), node
 * comparisons on single nodes, unary minus/plus with one operand.
 */
public final class XPath2OperatorImpls implements OperatorImpls {
    private final OperatorResolver m_operators;

    public XPath2OperatorImpls(final OperatorResolver operators) {
        m_operators = operators;
    }

    static QmCompareOperator compareOperator(final QName name) {
        for (final QmCompareOperator op : QmCompareOperator.values()) {
            if (op.getName().equals(name)) {
                return op;
            }
        }
        return null;
    }

    static boolean isNodeComparison(final QName name) {
        for (final QmNodeCompExpr.Operator op : QmNodeCompExpr.Operator.values()) {
            if (op.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Expr resolveOperatorImpl(final QName operator, final Expr[] operands) {
        final QmCompareOperator compare = compareOperator(operator);
        final boolean nodes = isNodeComparison(operator);
        final OperatorResolver operators = m_operators;
        return new AbstractAtomExpr() {
            @Override
            public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
                if (nodes) {
                    final N one = operands[0].node(focus, env, tcx);
                    final N two = operands[1].node(focus, env, tcx);
                    if (one == null || two == null) {
                        return null;
                    }
                    final int order = tcx.getModel().compare(one, two);
                    final String op = operator.getLocalPart();
                    return tcx.getAtomBridge().createBoolean(op.equals("node-before") ? order < 0 : op.equals("node-after") ? order > 0 : order == 0);
                }
                final A lhs = operands[0].atom(focus, env, tcx);
                final A rhs = operands.length > 1 ? operands[1].atom(focus, env, tcx) : null;
                if (lhs == null || operands.length > 1 && rhs == null) {
                    return null;
                }
                if (compare == null) {
                    return operators.arithmetic(operator, lhs, rhs, env, tcx);
                }
                final CompareKind kind = operators.compare(lhs, rhs, env, tcx);
                return tcx.getAtomBridge().createBoolean(kind.isDeterminate() ? compare.test(kind.signum()) : compare == QmCompareOperator.NE);
            }
        };
    }
}
