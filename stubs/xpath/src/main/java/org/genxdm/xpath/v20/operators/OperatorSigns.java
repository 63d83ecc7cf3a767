// Stand-in for org.genxdm.xpath.v20.operators: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.operators;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;

/**
 * Static typing of the operators (arithmetic, comparisons, unary minus) for the analyzer.
 */
public interface OperatorSigns {
    /** The result of the operator over operands of these types. */
    <N, A> SequenceInfo returnType(QName operator, List<SequenceInfo> operands, StaticContext env, TypedContext<N, A> tcx);
}
