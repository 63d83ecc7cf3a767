// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * Visits every kind of Qm node; each node's accept calls the matching visit.
 */
public interface QmVisitor {
    <N, A> void visit(QmAnyItemTest node, TypedContext<N, A> tcx);

    <N, A> void visit(QmAnyNodeTest node, TypedContext<N, A> tcx);

    <N, A> void visit(QmLocalNameNodeTest node, TypedContext<N, A> tcx);

    <N, A> void visit(QmNameNodeTest node, TypedContext<N, A> tcx);

    <N, A> void visit(QmWildcardNameNodeTest node, TypedContext<N, A> tcx);

    <N, A> void visit(QmTextNodeTest node, TypedContext<N, A> tcx);

    <N, A> void visit(QmCommentNodeTest node, TypedContext<N, A> tcx);

    <N, A> void visit(QmProcessingInstructionNodeTest node, TypedContext<N, A> tcx);

    <N, A> void visit(QmNamespaceNodeTest node, TypedContext<N, A> tcx);

    <N, A> void visit(QmElementContentCharExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmCompDocumentConstructorExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmCompElementConstructorOne node, TypedContext<N, A> tcx);

    <N, A> void visit(QmCompElementConstructorTwo node, TypedContext<N, A> tcx);

    <N, A> void visit(QmCompTextConstructorExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmCompPIConstructor node, TypedContext<N, A> tcx);

    <N, A> void visit(QmCompAttributeConstructorOne node, TypedContext<N, A> tcx);

    <N, A> void visit(QmCompAttributeConstructorTwo node, TypedContext<N, A> tcx);

    <N, A> void visit(QmCompCommentConstructorExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmDirectElementConstructorExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmDirectNamespaceConstructorExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmDirectAttributeConstructorExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmDirectCdataSectionConstructorExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmDirectCommentConstructorExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmDirectPIConstructorExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmCharacterReferenceExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmGeneralCompExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmValueCompExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmNodeCompExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmEmptySequenceExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmFunctionCallExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmOperatorCallExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmUnaryExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmIfThenElseExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmPredicateExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmFilterCompoundExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmArithmeticExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmLogicalExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmCommaExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmRelativePathExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmUnionExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmExceptExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmIntersectExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmRangeExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmStringLiteralExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmDoubleLiteralExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmDecimalLiteralExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmIntegerLiteralExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmContextItemExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmParenthesizedExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmVariableReferenceExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmFLWORExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmFLWORCompoundExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmQuantifiedExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmQuantifiedCompoundExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmLetExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmAxisStepCompoundExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmAxisStepExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmCastExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmCastableExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmInstanceOfExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmTreatExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmConvertOperandExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmApplyOrderingModeExpr node, TypedContext<N, A> tcx);

    <N, A> void visit(QmDistinctDocOrderOrAtomicSequenceExpr node, TypedContext<N, A> tcx);
}
