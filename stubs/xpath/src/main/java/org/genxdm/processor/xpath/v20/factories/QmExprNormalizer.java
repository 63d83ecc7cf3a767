// Stand-in for org.genxdm.processor.xpath.v20.factories: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.factories;

import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.typed.TypedContext;

public final class QmExprNormalizer {
    private QmExprNormalizer() {
    }

    /**
     * Rewrites a tree into the forms the analyzer expects; returns the same object when nothing
     * changes. The parser already builds those forms, so nothing changes.
     */
    public static <N, A> QmExpr normalize(final QmExpr expression, final ExprFactory factory, final TypedContext<N, A> tcx) {
        return expression;
    }
}
