// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.processor.xpath.v20.shared.FocusInfo;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.ExprResult;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xs.types.SequenceType;

/**
 * Analyzes and compiles one Qm tree in the given focus and static context.
 */
public interface GxExprQmExprCompiler {
    <N, A> ExprResult compile(QmExpr expression, FocusInfo focus, StaticContext env, TypedContext<N, A> tcx);

    <N, A> ExprResult compile(QmExpr expression, SequenceType focus, StaticContext env, TypedContext<N, A> tcx);
}
