// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * lhs/rhs; a path a/b/c nests to the left: ((a/b)/c). A leading / is fn:root() as lhs, and // is /descendant-or-self::node()/
 */
public final class QmRelativePathExpr extends QmBinaryExpr {
    public QmRelativePathExpr(final QmExpr lhs, final QmExpr rhs) {
        super(lhs, rhs);
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
