// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.xs.types.SequenceType;

/**
 * Builds Qm nodes; the parsers build every node through one. By default each method makes the
 * plain node.
 */
public interface QmExprFactory {
    default QmAnyNodeTest anyNodeTest() {
        return new QmAnyNodeTest();
    }

    default QmLocalNameNodeTest localNameNodeTest(final String localName) {
        return new QmLocalNameNodeTest(localName);
    }

    default QmNameNodeTest nameNodeTest(final QName name) {
        return new QmNameNodeTest(name);
    }

    default QmWildcardNameNodeTest wildcardNameNodeTest() {
        return new QmWildcardNameNodeTest();
    }

    default QmTextNodeTest textNodeTest() {
        return new QmTextNodeTest();
    }

    default QmCommentNodeTest commentNodeTest() {
        return new QmCommentNodeTest();
    }

    default QmProcessingInstructionNodeTest processingInstructionNodeTest(final String name) {
        return new QmProcessingInstructionNodeTest(name);
    }

    default QmNamespaceNodeTest namespaceNodeTest(final String namespaceURI) {
        return new QmNamespaceNodeTest(namespaceURI);
    }

    default QmGeneralCompExpr generalComp(final QmCompareOperator operator, final QmExpr lhs, final QmExpr rhs) {
        return new QmGeneralCompExpr(operator, lhs, rhs);
    }

    default QmValueCompExpr valueComp(final QmCompareOperator operator, final QmExpr lhs, final QmExpr rhs) {
        return new QmValueCompExpr(operator, lhs, rhs);
    }

    default QmNodeCompExpr nodeComp(final QmNodeCompExpr.Operator operator, final QmExpr lhs, final QmExpr rhs) {
        return new QmNodeCompExpr(operator, lhs, rhs);
    }

    default QmEmptySequenceExpr emptySequence() {
        return new QmEmptySequenceExpr();
    }

    default QmFunctionCallExpr functionCall(final QName name, final List<QmExpr> args) {
        return new QmFunctionCallExpr(name, args);
    }

    default QmUnaryExpr unary(final boolean minus, final QmExpr expression) {
        return new QmUnaryExpr(minus, expression);
    }

    default QmIfThenElseExpr ifThenElse(final QmExpr testExpression, final QmExpr thenExpression, final QmExpr elseExpression) {
        return new QmIfThenElseExpr(testExpression, thenExpression, elseExpression);
    }

    default QmFilterCompoundExpr filterCompound(final QmExpr primaryExpr, final List<QmExpr> predicateList) {
        return new QmFilterCompoundExpr(primaryExpr, predicateList);
    }

    default QmArithmeticExpr arithmetic(final QmArithmeticExpr.Operator operator, final QmExpr lhs, final QmExpr rhs) {
        return new QmArithmeticExpr(operator, lhs, rhs);
    }

    default QmLogicalExpr logical(final boolean and, final QmExpr lhs, final QmExpr rhs) {
        return new QmLogicalExpr(and, lhs, rhs);
    }

    default QmCommaExpr comma(final QmExpr lhs, final QmExpr rhs) {
        return new QmCommaExpr(lhs, rhs);
    }

    default QmRelativePathExpr relativePath(final QmExpr lhs, final QmExpr rhs) {
        return new QmRelativePathExpr(lhs, rhs);
    }

    default QmUnionExpr union(final QmExpr lhs, final QmExpr rhs) {
        return new QmUnionExpr(lhs, rhs);
    }

    default QmExceptExpr except(final QmExpr lhs, final QmExpr rhs) {
        return new QmExceptExpr(lhs, rhs);
    }

    default QmIntersectExpr intersect(final QmExpr lhs, final QmExpr rhs) {
        return new QmIntersectExpr(lhs, rhs);
    }

    default QmRangeExpr range(final QmExpr lhs, final QmExpr rhs) {
        return new QmRangeExpr(lhs, rhs);
    }

    default QmStringLiteralExpr stringLiteral(final String stringValue) {
        return new QmStringLiteralExpr(stringValue);
    }

    default QmDoubleLiteralExpr doubleLiteral(final double doubleValue) {
        return new QmDoubleLiteralExpr(doubleValue);
    }

    default QmDecimalLiteralExpr decimalLiteral(final BigDecimal decimalValue) {
        return new QmDecimalLiteralExpr(decimalValue);
    }

    default QmIntegerLiteralExpr integerLiteral(final BigInteger integerValue) {
        return new QmIntegerLiteralExpr(integerValue);
    }

    default QmContextItemExpr contextItem() {
        return new QmContextItemExpr();
    }

    default QmParenthesizedExpr parenthesized(final QmExpr expression) {
        return new QmParenthesizedExpr(expression);
    }

    default QmVariableReferenceExpr variableReference(final QName varName) {
        return new QmVariableReferenceExpr(varName);
    }

    default QmFLWORExpr flwor(final QName varName, final QName positionName, final QmExpr bindingSequence, final QmExpr returnExpr) {
        return new QmFLWORExpr(varName, positionName, bindingSequence, returnExpr);
    }

    default QmQuantifiedExpr quantified(final boolean every, final QName varName, final QmExpr bindingSequence, final QmExpr satisfiesExpr) {
        return new QmQuantifiedExpr(every, varName, bindingSequence, satisfiesExpr);
    }

    default QmAxisStepCompoundExpr axisStepCompound(final Axis axis, final QmTestExpr nodeTest, final List<QmExpr> predicateList) {
        return new QmAxisStepCompoundExpr(axis, nodeTest, predicateList);
    }

    default QmCastExpr cast(final QmExpr expression, final QName typeName, final boolean optional) {
        return new QmCastExpr(expression, typeName, optional);
    }

    default QmCastableExpr castable(final QmExpr expression, final QName typeName, final boolean optional) {
        return new QmCastableExpr(expression, typeName, optional);
    }

    default QmInstanceOfExpr instanceOf(final QmExpr expression, final SequenceType type) {
        return new QmInstanceOfExpr(expression, type);
    }

    default QmTreatExpr treat(final QmExpr expression, final SequenceType type) {
        return new QmTreatExpr(expression, type);
    }
}
