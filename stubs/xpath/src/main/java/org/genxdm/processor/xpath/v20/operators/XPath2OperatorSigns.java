// Stand-in for org.genxdm.processor.xpath.v20.operators: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.operators;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.operators.OperatorSigns;

/**
 * The static result types of the XPath 2.0 operators.
 */
public final class XPath2OperatorSigns implements OperatorSigns {
    @Override
    public <N, A> SequenceInfo returnType(final QName operator, final List<SequenceInfo> operands, final StaticContext env, final TypedContext<N, A> tcx) {
        throw new UnsupportedOperationException("stand-in: not written yet");
    }
}
