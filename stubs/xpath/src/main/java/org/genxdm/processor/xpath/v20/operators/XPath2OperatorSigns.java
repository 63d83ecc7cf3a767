// Stand-in for org.genxdm.processor.xpath.v20.operators: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.operators;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.operators.OperatorSigns;
import org.genxdm.xs.types.NativeType;

/**
 * The static result types of the XPath 2.0 operators: xs:boolean? for the value and node
 * comparisons, xs:anyAtomicType? for arithmetic.
 */
public final class XPath2OperatorSigns implements OperatorSigns {
    @Override
    public <N, A> SequenceInfo returnType(final QName operator, final List<SequenceInfo> operands, final StaticContext env, final TypedContext<N, A> tcx) {
        final boolean compare = XPath2OperatorImpls.compareOperator(operator) != null || XPath2OperatorImpls.isNodeComparison(operator);
        return new SequenceInfo(tcx.getTypesBridge().optional(tcx.getSchema().getComponentProvider().getTypeDefinition(compare ? NativeType.BOOLEAN : NativeType.ANY_ATOMIC_TYPE)));
    }
}
