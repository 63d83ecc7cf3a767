// Stand-in for org.genxdm.processor.xpath.v20.operators: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.operators;

import javax.xml.namespace.QName;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.operators.OperatorImpls;

/**
 * Builds the operator expressions over compiled operands; they apply the resolver's operators.
 */
public final class XPath2OperatorImpls implements OperatorImpls {
    private final OperatorResolver m_operators;

    public XPath2OperatorImpls(final OperatorResolver operators) {
        m_operators = operators;
    }

    @Override
    public Expr resolveOperatorImpl(final QName operator, final Expr[] operands) {
        throw new UnsupportedOperationException("stand-in: not written yet");
    }
}
