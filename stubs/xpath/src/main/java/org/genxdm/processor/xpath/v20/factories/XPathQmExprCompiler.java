// Stand-in for org.genxdm.processor.xpath.v20.factories: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.factories;

import java.util.List;
import org.genxdm.processor.xpath.v20.expr.QmExprCompiler;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.processor.xpath.v20.sa.model.GxExprQmExprCompiler;
import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.processor.xpath.v20.shared.FocusInfo;
import org.genxdm.processor.xpath.v20.widget.ExprAnalysis;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.ExprResult;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xs.types.SequenceType;

/**
 * Analyses then compiles one expression in a given focus and static context; the first error
 * the analysis records is thrown.
 */
public final class XPathQmExprCompiler implements GxExprQmExprCompiler {
    private final OperatorResolver m_operators;

    public XPathQmExprCompiler(final OperatorResolver operators) {
        m_operators = operators;
    }

    @Override
    public <N, A> ExprResult compile(final QmExpr expression, final SequenceType focus, final StaticContext env, final TypedContext<N, A> tcx) {
        return compile(expression, new FocusInfo(focus), env, tcx);
    }

    @Override
    public <N, A> ExprResult compile(final QmExpr expression, final FocusInfo focus, final StaticContext env, final TypedContext<N, A> tcx) {
        final ExprAnalysis<QmExpr> analysis = new ExprAnalysis<QmExpr>();
        analysis.recordEnv(expression, focus, env);
        final SequenceInfo info = new QmExprAnalyzer(analysis, tcx).analyze(expression, focus, env, tcx);
        for (final List<ExprException> errors : analysis.getErrors().values()) {
            throw errors.get(0);
        }
        return new ExprResult(QmExprCompiler.compile(expression, analysis, m_operators, tcx), info);
    }
}
