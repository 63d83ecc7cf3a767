// Stand-in for org.genxdm.processor.xpath.v20.operators: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.operators;

import javax.xml.namespace.QName;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.common.CompareKind;
import org.genxdm.xpath.v20.expressions.DynamicContext;

/**
 * The XPath 2.0 operators on atoms.
 */
public final class XPath2OperatorResolver implements OperatorResolver {
    @Override
    public <N, A> A arithmetic(final QName operator, final A lhs, final A rhs, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        throw new UnsupportedOperationException("stand-in: not written yet");
    }

    @Override
    public <N, A> CompareKind compare(final A lhs, final A rhs, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        throw new UnsupportedOperationException("stand-in: not written yet");
    }
}
