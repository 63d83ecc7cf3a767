// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.processor.xpath.v20.shared.FocusInfo;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.match.PatternExpr;
import org.genxdm.xs.types.SequenceType;

/**
 * Compiles a parsed pattern.
 */
public interface GxPatternCompiler {
    <N, A> PatternExpr compile(QmExpr pattern, FocusInfo focus, StaticContext env, TypedContext<N, A> tcx);

    <N, A> PatternExpr compile(QmExpr pattern, SequenceType focus, StaticContext env, TypedContext<N, A> tcx);
}
