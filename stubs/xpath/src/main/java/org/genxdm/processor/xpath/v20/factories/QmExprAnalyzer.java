// Stand-in for org.genxdm.processor.xpath.v20.factories: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.factories;

import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.processor.xpath.v20.shared.FocusInfo;
import org.genxdm.processor.xpath.v20.widget.ExprAnalysis;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;

/**
 * Walks a Qm tree: records the focus and static context of every node (recordEnv) and its result
 * (recordInfo), resolves variables and functions against the static context, and records the
 * errors it finds (error) instead of throwing them.
 */
public final class QmExprAnalyzer {
    private final ExprAnalysis<QmExpr> m_analysis;

    public <N, A> QmExprAnalyzer(final ExprAnalysis<QmExpr> analysis, final TypedContext<N, A> tcx) {
        m_analysis = analysis;
    }

    /** Analyses the tree and gives the result of its root. */
    public <N, A> SequenceInfo analyze(final QmExpr expression, final FocusInfo focus, final StaticContext env, final TypedContext<N, A> tcx) {
        throw new UnsupportedOperationException("stand-in: not written yet");
    }
}
