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
    default QmAnyItemTest anyItemTest() {
        return new QmAnyItemTest();
    }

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

    default QmElementContentCharExpr elementContentChar(final String content) {
        return new QmElementContentCharExpr(content);
    }

    default QmCompDocumentConstructorExpr compDocumentConstructor(final QmExpr content) {
        return new QmCompDocumentConstructorExpr(content);
    }

    default QmCompElementConstructorOne compElementConstructorOne(final QName name, final QmExpr content) {
        return new QmCompElementConstructorOne(name, content);
    }

    default QmCompElementConstructorTwo compElementConstructorTwo(final QmExpr name, final QmExpr content) {
        return new QmCompElementConstructorTwo(name, content);
    }

    default QmCompTextConstructorExpr compTextConstructor(final QmExpr content) {
        return new QmCompTextConstructorExpr(content);
    }

    default QmCompPIConstructor compPIConstructor(final QmExpr target, final QmExpr content) {
        return new QmCompPIConstructor(target, content);
    }

    default QmCompAttributeConstructorOne compAttributeConstructorOne(final QName name, final QmExpr content) {
        return new QmCompAttributeConstructorOne(name, content);
    }

    default QmCompAttributeConstructorTwo compAttributeConstructorTwo(final QmExpr name, final QmExpr content) {
        return new QmCompAttributeConstructorTwo(name, content);
    }

    default QmCompCommentConstructorExpr compCommentConstructor(final QmExpr content) {
        return new QmCompCommentConstructorExpr(content);
    }

    default QmDirectElementConstructorExpr directElementConstructor(final QName name, final List<QmExpr> attributes, final List<QmExpr> content) {
        return new QmDirectElementConstructorExpr(name, attributes, content);
    }

    default QmDirectNamespaceConstructorExpr directNamespaceConstructor(final String prefix, final String namespaceURI) {
        return new QmDirectNamespaceConstructorExpr(prefix, namespaceURI);
    }

    default QmDirectAttributeConstructorExpr directAttributeConstructor(final QName name, final List<QmExpr> value) {
        return new QmDirectAttributeConstructorExpr(name, value);
    }

    default QmDirectCdataSectionConstructorExpr directCdataSectionConstructor(final String content) {
        return new QmDirectCdataSectionConstructorExpr(content);
    }

    default QmDirectCommentConstructorExpr directCommentConstructor(final String content) {
        return new QmDirectCommentConstructorExpr(content);
    }

    default QmDirectPIConstructorExpr directPIConstructor(final String target, final String content) {
        return new QmDirectPIConstructorExpr(target, content);
    }

    default QmCharacterReferenceExpr characterReference(final int codePoint) {
        return new QmCharacterReferenceExpr(codePoint);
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

    default QmOperatorCallExpr operatorCall(final QName name, final List<QmExpr> args) {
        return new QmOperatorCallExpr(name, args);
    }

    default QmUnaryExpr unary(final boolean minus, final QmExpr expression) {
        return new QmUnaryExpr(minus, expression);
    }

    default QmIfThenElseExpr ifThenElse(final QmExpr testExpression, final QmExpr thenExpression, final QmExpr elseExpression) {
        return new QmIfThenElseExpr(testExpression, thenExpression, elseExpression);
    }

    default QmPredicateExpr predicate(final QmExpr lhs, final QmExpr rhs) {
        return new QmPredicateExpr(lhs, rhs);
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

    default QmFLWORCompoundExpr flworCompound(final List<QName> varNames, final List<QmExpr> bindingSequences, final QmExpr returnExpr) {
        return new QmFLWORCompoundExpr(varNames, bindingSequences, returnExpr);
    }

    default QmQuantifiedExpr quantified(final boolean every, final QName varName, final QmExpr bindingSequence, final QmExpr satisfiesExpr) {
        return new QmQuantifiedExpr(every, varName, bindingSequence, satisfiesExpr);
    }

    default QmQuantifiedCompoundExpr quantifiedCompound(final boolean every, final List<QName> varNames, final List<QmExpr> bindingSequences, final QmExpr satisfiesExpr) {
        return new QmQuantifiedCompoundExpr(every, varNames, bindingSequences, satisfiesExpr);
    }

    default QmLetExpr let(final QName varName, final QmExpr value, final QmExpr returnExpr) {
        return new QmLetExpr(varName, value, returnExpr);
    }

    default QmAxisStepCompoundExpr axisStepCompound(final Axis axis, final QmTestExpr nodeTest, final List<QmExpr> predicateList) {
        return new QmAxisStepCompoundExpr(axis, nodeTest, predicateList);
    }

    default QmAxisStepExpr axisStep(final Axis axis, final QmTestExpr nodeTest) {
        return new QmAxisStepExpr(axis, nodeTest);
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

    default QmConvertOperandExpr convertOperand(final QmExpr expression, final SequenceType expectedType) {
        return new QmConvertOperandExpr(expression, expectedType);
    }

    default QmApplyOrderingModeExpr applyOrderingMode(final QmExpr expression, final boolean ordered) {
        return new QmApplyOrderingModeExpr(expression, ordered);
    }

    default QmDistinctDocOrderOrAtomicSequenceExpr distinctDocOrderOrAtomicSequence(final QmExpr expression) {
        return new QmDistinctDocOrderOrAtomicSequenceExpr(expression);
    }
}
