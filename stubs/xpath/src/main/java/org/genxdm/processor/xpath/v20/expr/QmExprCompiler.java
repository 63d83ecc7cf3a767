// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.processor.xpath.v20.widget.ExprAnalysis;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.Expr;

/**
 * Compiles an analysed Qm tree into a runnable Expr, reading the focus, static context and type
 * of every node from the analysis (see the engine design note).
 */
public final class QmExprCompiler {
    private QmExprCompiler() {
    }

    public static <N, A> Expr compile(final QmExpr expression, final ExprAnalysis<QmExpr> analysis, final OperatorResolver operators, final TypedContext<N, A> tcx) {
        throw new UnsupportedOperationException("stand-in: not written yet");
    }
}
