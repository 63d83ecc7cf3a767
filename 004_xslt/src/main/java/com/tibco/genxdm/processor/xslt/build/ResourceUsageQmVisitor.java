/*
 * Collects the names of the variables referenced in an XPath expression tree. A caller creates one
 * visitor, passes it to the root expression's accept, and then reads getVariableUsage. The
 * recursive visit methods call accept on their child expressions with the same visitor and
 * TypedContext, so the walk is depth-first. Each QmVariableReferenceExpr reached adds its name to
 * the one shared set. Leaves such as node tests, literals and the context item add nothing, and no
 * scoping is tracked, so names bound inside the expression are collected like any other.
 */
package com.tibco.genxdm.processor.xslt.build;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.model.QmAnyItemTest;
import org.genxdm.xpath.v20.model.QmAnyNodeTest;
import org.genxdm.xpath.v20.model.QmApplyOrderingModeExpr;
import org.genxdm.xpath.v20.model.QmArithmeticExpr;
import org.genxdm.xpath.v20.model.QmAxisStepCompoundExpr;
import org.genxdm.xpath.v20.model.QmAxisStepExpr;
import org.genxdm.xpath.v20.model.QmBindingClause;
import org.genxdm.xpath.v20.model.QmCastExpr;
import org.genxdm.xpath.v20.model.QmCastableExpr;
import org.genxdm.xpath.v20.model.QmCharacterReferenceExpr;
import org.genxdm.xpath.v20.model.QmCommaExpr;
import org.genxdm.xpath.v20.model.QmCommentNodeTest;
import org.genxdm.xpath.v20.model.QmCompAttributeConstructorOne;
import org.genxdm.xpath.v20.model.QmCompAttributeConstructorTwo;
import org.genxdm.xpath.v20.model.QmCompCommentConstructorExpr;
import org.genxdm.xpath.v20.model.QmCompDocumentConstructorExpr;
import org.genxdm.xpath.v20.model.QmCompElementConstructorOne;
import org.genxdm.xpath.v20.model.QmCompElementConstructorTwo;
import org.genxdm.xpath.v20.model.QmCompPIConstructor;
import org.genxdm.xpath.v20.model.QmCompTextConstructorExpr;
import org.genxdm.xpath.v20.model.QmContextItemExpr;
import org.genxdm.xpath.v20.model.QmConvertOperandExpr;
import org.genxdm.xpath.v20.model.QmDecimalLiteralExpr;
import org.genxdm.xpath.v20.model.QmDirectAttributeConstructorExpr;
import org.genxdm.xpath.v20.model.QmDirectCdataSectionConstructorExpr;
import org.genxdm.xpath.v20.model.QmDirectCommentConstructorExpr;
import org.genxdm.xpath.v20.model.QmDirectElementConstructorExpr;
import org.genxdm.xpath.v20.model.QmDirectNamespaceConstructorExpr;
import org.genxdm.xpath.v20.model.QmDirectPIConstructorExpr;
import org.genxdm.xpath.v20.model.QmDistinctDocOrderOrAtomicSequenceExpr;
import org.genxdm.xpath.v20.model.QmDoubleLiteralExpr;
import org.genxdm.xpath.v20.model.QmElementContentCharExpr;
import org.genxdm.xpath.v20.model.QmEmptySequenceExpr;
import org.genxdm.xpath.v20.model.QmExceptExpr;
import org.genxdm.xpath.v20.model.QmExpr;
import org.genxdm.xpath.v20.model.QmFLWORCompoundExpr;
import org.genxdm.xpath.v20.model.QmFLWORExpr;
import org.genxdm.xpath.v20.model.QmFilterCompoundExpr;
import org.genxdm.xpath.v20.model.QmFunctionCallExpr;
import org.genxdm.xpath.v20.model.QmGeneralCompExpr;
import org.genxdm.xpath.v20.model.QmIfThenElseExpr;
import org.genxdm.xpath.v20.model.QmInstanceOfExpr;
import org.genxdm.xpath.v20.model.QmIntegerLiteralExpr;
import org.genxdm.xpath.v20.model.QmIntersectExpr;
import org.genxdm.xpath.v20.model.QmLetExpr;
import org.genxdm.xpath.v20.model.QmLocalNameNodeTest;
import org.genxdm.xpath.v20.model.QmLogicalExpr;
import org.genxdm.xpath.v20.model.QmNameNodeTest;
import org.genxdm.xpath.v20.model.QmNamespaceNodeTest;
import org.genxdm.xpath.v20.model.QmNodeCompExpr;
import org.genxdm.xpath.v20.model.QmOperatorCallExpr;
import org.genxdm.xpath.v20.model.QmOrderBy;
import org.genxdm.xpath.v20.model.QmOrderSpec;
import org.genxdm.xpath.v20.model.QmParenthesizedExpr;
import org.genxdm.xpath.v20.model.QmPredicateExpr;
import org.genxdm.xpath.v20.model.QmProcessingInstructionNodeTest;
import org.genxdm.xpath.v20.model.QmQuantifiedCompoundExpr;
import org.genxdm.xpath.v20.model.QmQuantifiedExpr;
import org.genxdm.xpath.v20.model.QmRangeExpr;
import org.genxdm.xpath.v20.model.QmRelativePathExpr;
import org.genxdm.xpath.v20.model.QmStringLiteralExpr;
import org.genxdm.xpath.v20.model.QmTextNodeTest;
import org.genxdm.xpath.v20.model.QmTreatExpr;
import org.genxdm.xpath.v20.model.QmUnaryExpr;
import org.genxdm.xpath.v20.model.QmUnionExpr;
import org.genxdm.xpath.v20.model.QmValueCompExpr;
import org.genxdm.xpath.v20.model.QmVariableReferenceExpr;
import org.genxdm.xpath.v20.model.QmVisitor;
import org.genxdm.xpath.v20.model.QmWildcardNameNodeTest;

/**
 * The set grows across every accept call made with this instance, so each expression whose usage
 * must be reported on its own needs a fresh visitor.
 */
final class ResourceUsageQmVisitor implements QmVisitor
{
    /**
     * Duplicates collapse: an expression using $x three times yields {x}. Nothing is ever removed.
     */
    private final Set<QName> m_variableUsage = new HashSet<QName>();

    /**
     * Returns the field itself rather than a copy, so further visits through this visitor keep
     * changing a set the caller already holds.
     */
    public Set<QName> getVariableUsage()
    {
        return m_variableUsage;
    }

    public ResourceUsageQmVisitor()
    {
        // do nothing
    }

    /**
     * Node tests are treated as leaves here: nothing is recorded and no child is visited.
     */
    public <N, A> void visit(final QmAnyItemTest node, final TypedContext<N, A> tcx)
    {
        // do nothing
    }

    public <N, A> void visit(final QmAnyNodeTest node, final TypedContext<N, A> tcx)
    {
        // do nothing
    }

    public <N, A> void visit(final QmLocalNameNodeTest node, final TypedContext<N, A> tcx)
    {
        // do nothing
    }

    public <N, A> void visit(final QmNameNodeTest node, final TypedContext<N, A> tcx)
    {
        // do nothing
    }

    public <N, A> void visit(final QmWildcardNameNodeTest node, final TypedContext<N, A> tcx)
    {
        // do nothing
    }

    public <N, A> void visit(final QmTextNodeTest node, final TypedContext<N, A> tcx)
    {
        // do nothing
    }

    public <N, A> void visit(final QmCommentNodeTest node, final TypedContext<N, A> tcx)
    {
        // do nothing
    }

    public <N, A> void visit(final QmProcessingInstructionNodeTest node, final TypedContext<N, A> tcx)
    {
        // do nothing
    }

    public <N, A> void visit(final QmElementContentCharExpr n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmCompDocumentConstructorExpr n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmCompElementConstructorOne n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmCompElementConstructorTwo n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmCompTextConstructorExpr n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmCompPIConstructor n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmCompAttributeConstructorOne n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmCompAttributeConstructorTwo n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmCompCommentConstructorExpr n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmDirectElementConstructorExpr n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmDirectNamespaceConstructorExpr n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmDirectAttributeConstructorExpr n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmDirectCdataSectionConstructorExpr n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmDirectCommentConstructorExpr n, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    public <N, A> void visit(final QmDirectPIConstructorExpr node, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    /**
     * Treated as a leaf, like the node tests above.
     */
    public <N, A> void visit(final QmNamespaceNodeTest n, final TypedContext<N, A> tcx)
    {
        // do nothing
    }

    public <N, A> void visit(final QmCharacterReferenceExpr n, final TypedContext<N, A> tcx)
    {
        // do nothing
    }

    /**
     * Comparisons walk the left operand and then the right, so $a = $b leaves the set as {a, b}.
     */
    public <N, A> void visit(final QmGeneralCompExpr node, final TypedContext<N, A> tcx)
    {
        node.getLHS().accept(this, tcx);
        node.getRHS().accept(this, tcx);
    }

    public <N, A> void visit(final QmValueCompExpr node, final TypedContext<N, A> tcx)
    {
        node.getLHS().accept(this, tcx);
        node.getRHS().accept(this, tcx);
    }

    public <N, A> void visit(final QmNodeCompExpr node, final TypedContext<N, A> tcx)
    {
        node.getLHS().accept(this, tcx);
        node.getRHS().accept(this, tcx);
    }

    /**
     * The empty sequence has no operands, so the set is unchanged.
     */
    public <N, A> void visit(final QmEmptySequenceExpr node, final TypedContext<N, A> tcx)
    {
        // do nothing
    }

    /**
     * Only the arguments are walked and the function name is not recorded, so f($x, 1) contributes
     * just x.
     */
    public <N, A> void visit(final QmFunctionCallExpr node, final TypedContext<N, A> tcx)
    {
        node.getName();
        for (QmExpr arg : node.getArgs())
        {
            arg.accept(this, tcx);
        }
    }

    public <N, A> void visit(final QmOperatorCallExpr node, final TypedContext<N, A> tcx)
    {
        throw new AssertionError("TODO:visit");
    }

    /**
     * The single operand is walked directly.
     */
    public <N, A> void visit(final QmUnaryExpr node, final TypedContext<N, A> tcx)
    {
        QmExpr expression = node.getExpression();
        expression.accept(this, tcx);
    }

    /**
     * All three branches are walked, whatever the test would evaluate to. So if ($c) then $t else
     * $e yields {c, t, e}, including names from a branch that never runs.
     */
    public <N, A> void visit(final QmIfThenElseExpr node, final TypedContext<N, A> tcx)
    {
        node.getTestExpression().accept(this, tcx);
        node.getThenExpression().accept(this, tcx);
        node.getElseExpression().accept(this, tcx);
    }

    /**
     * Literals hold no variable reference, so the set is left unchanged.
     */
    public <N, A> void visit(final QmStringLiteralExpr node, final TypedContext<N, A> tcx)
    {
        node.getStringValue();
    }

    public <N, A> void visit(final QmDoubleLiteralExpr node, final TypedContext<N, A> tcx)
    {
        node.getDoubleValue();
    }

    public <N, A> void visit(final QmDecimalLiteralExpr node, final TypedContext<N, A> tcx)
    {
        node.getDecimalValue();
    }

    public <N, A> void visit(final QmIntegerLiteralExpr node, final TypedContext<N, A> tcx)
    {
        // do nothing
    }

    /**
     * Both sides are walked, so a reference inside the predicate counts the same as one in the
     * base expression.
     */
    public <N, A> void visit(final QmPredicateExpr node, final TypedContext<N, A> tcx)
    {
        node.getLHS().accept(this, tcx);
        node.getRHS().accept(this, tcx);
    }

    /**
     * The primary expression is walked first, then each predicate in list order. For a primary
     * $seq with a predicate $i, the set gains seq and i.
     */
    public <N, A> void visit(final QmFilterCompoundExpr node, final TypedContext<N, A> tcx)
    {
        node.getPrimaryExpr().accept(this, tcx);
        for (QmExpr predicate : node.getPredicateList())
        {
            predicate.accept(this, tcx);
        }
    }

    /**
     * The arithmetic, logical, comma, path and set operators below are all binary and are walked
     * left side first, then right.
     */
    public <N, A> void visit(final QmArithmeticExpr node, final TypedContext<N, A> tcx)
    {
        node.getLHS().accept(this, tcx);
        node.getRHS().accept(this, tcx);
    }

    public <N, A> void visit(final QmLogicalExpr node, final TypedContext<N, A> tcx)
    {
        node.getLHS().accept(this, tcx);
        node.getRHS().accept(this, tcx);
    }

    public <N, A> void visit(final QmCommaExpr node, final TypedContext<N, A> tcx)
    {
        node.getLHS().accept(this, tcx);
        node.getRHS().accept(this, tcx);
    }

    /**
     * A path's two sides are walked like any binary operator. Axis steps inside it add names only
     * through their predicates, since their node tests are leaves.
     */
    public <N, A> void visit(final QmRelativePathExpr node, final TypedContext<N, A> tcx)
    {
        node.getLHS().accept(this, tcx);
        node.getRHS().accept(this, tcx);
    }

    public <N, A> void visit(final QmUnionExpr node, final TypedContext<N, A> tcx)
    {
        node.getLHS().accept(this, tcx);
        node.getRHS().accept(this, tcx);
    }

    public <N, A> void visit(final QmExceptExpr node, final TypedContext<N, A> tcx)
    {
        node.getLHS().accept(this, tcx);
        node.getRHS().accept(this, tcx);
    }

    public <N, A> void visit(final QmIntersectExpr node, final TypedContext<N, A> tcx)
    {
        node.getLHS().accept(this, tcx);
        node.getRHS().accept(this, tcx);
    }

    /**
     * For 1 to $n only n is added, because the integer literal side is a leaf.
     */
    public <N, A> void visit(final QmRangeExpr node, final TypedContext<N, A> tcx)
    {
        node.getLHS().accept(this, tcx);
        node.getRHS().accept(this, tcx);
    }

    /**
     * The context item names no variable, so it records nothing.
     */
    public <N, A> void visit(final QmContextItemExpr node, final TypedContext<N, A> tcx)
    {
        // do nothing
    }

    public <N, A> void visit(final QmParenthesizedExpr node, final TypedContext<N, A> tcx)
    {
        QmExpr expression = node.getExpression();
        expression.accept(this, tcx);
    }

    /**
     * The walk order is the binding expression, the where clause if present, each order-by key if
     * present, then the return. Where and order by are optional and checked for null; the binding
     * and return are walked unconditionally. The variable the clause binds is not excluded: for $i
     * in $s return $i yields {s, i}.
     */
    public <N, A> void visit(final QmFLWORExpr node, final TypedContext<N, A> tcx)
    {
        QmBindingClause clause = node.getClause();
        clause.getBindingExpr().accept(this, tcx);
        if (node.getWhere() != null)
        {
            node.getWhere().accept(this, tcx);
        }
        QmOrderBy orderby = node.getOrderBy();
        if (orderby != null)
        {
            for (QmOrderSpec orderspec : orderby.getOrderSpecList())
            {
                orderspec.getExpression().accept(this, tcx);
            }
        }
        node.getReturn().accept(this, tcx);
    }

    /**
     * Works like the single-clause form, but every binding clause is walked first, in list order.
     * A later clause that refers to an earlier clause's variable therefore adds that name too.
     */
    public <N, A> void visit(final QmFLWORCompoundExpr node, final TypedContext<N, A> tcx)
    {
        for (QmBindingClause clause : node.getClauseList())
        {
            clause.getBindingExpr().accept(this, tcx);
        }
        if (node.getWhereExpr() != null)
        {
            node.getWhereExpr().accept(this, tcx);
        }
        QmOrderBy orderby = node.getOrderBy();
        if (orderby != null)
        {
            for (QmOrderSpec orderspec : orderby.getOrderSpecList())
            {
                orderspec.getExpression().accept(this, tcx);
            }
        }
        node.getReturnExpr().accept(this, tcx);
    }

    /**
     * The binding expression is walked, then the satisfies test, so some $x in $s satisfies $x gt
     * $m yields {s, x, m}.
     */
    public <N, A> void visit(final QmQuantifiedExpr node, final TypedContext<N, A> tcx)
    {
        QmBindingClause clause = node.getClause();
        clause.getBindingExpr().accept(this, tcx);
        node.getTest().accept(this, tcx);
    }

    /**
     * Each clause's binding expression is walked in list order, then the single test.
     */
    public <N, A> void visit(final QmQuantifiedCompoundExpr node, final TypedContext<N, A> tcx)
    {
        for (QmBindingClause clause : node.getClauseList())
        {
            clause.getBindingExpr().accept(this, tcx);
        }
        node.getTest().accept(this, tcx);
    }

    /**
     * The binding is walked, then the return. As elsewhere, the let-bound name itself is collected
     * wherever the return refers to it.
     */
    public <N, A> void visit(final QmLetExpr node, final TypedContext<N, A> tcx)
    {
        node.getBindingExpr().accept(this, tcx);
        node.getReturnExpr().accept(this, tcx);
    }

    /**
     * This is the only method that records a name. The QName is stored as returned, so the same
     * local name in two namespaces gives two entries.
     */
    public <N, A> void visit(final QmVariableReferenceExpr node, final TypedContext<N, A> tcx)
    {
        m_variableUsage.add(node.getVarName());
    }

    /**
     * The node test is a leaf, so only the predicates can add names.
     */
    public <N, A> void visit(final QmAxisStepCompoundExpr node, final TypedContext<N, A> tcx)
    {
        node.getNodeTest().accept(this, tcx);
        for (QmExpr predicate : node.getPredicateList())
        {
            predicate.accept(this, tcx);
        }
    }

    /**
     * Without predicates, an axis step never adds a name.
     */
    public <N, A> void visit(final QmAxisStepExpr node, final TypedContext<N, A> tcx)
    {
        node.getNodeTest().accept(this, tcx);
    }

    /**
     * Only the operand is walked. The target type of cast, castable, instance of and treat
     * contributes no variable reference here.
     */
    public <N, A> void visit(final QmCastExpr node, final TypedContext<N, A> tcx)
    {
        node.getExpression().accept(this, tcx);
    }

    public <N, A> void visit(final QmCastableExpr node, final TypedContext<N, A> tcx)
    {
        node.getExpression().accept(this, tcx);
    }

    public <N, A> void visit(final QmInstanceOfExpr node, final TypedContext<N, A> tcx)
    {
        node.getExpression().accept(this, tcx);
    }

    public <N, A> void visit(final QmTreatExpr node, final TypedContext<N, A> tcx)
    {
        node.getExpression().accept(this, tcx);
    }

    /**
     * These conversion and ordering wrappers are transparent: their single inner expression is
     * walked as if it stood alone.
     */
    public <N, A> void visit(final QmConvertOperandExpr node, final TypedContext<N, A> tcx)
    {
        node.getActual().accept(this, tcx);
    }

    public <N, A> void visit(final QmApplyOrderingModeExpr node, final TypedContext<N, A> tcx)
    {
        node.getArgument().accept(this, tcx);
    }

    public <N, A> void visit(final QmDistinctDocOrderOrAtomicSequenceExpr node, final TypedContext<N, A> tcx)
    {
        node.getArgument().accept(this, tcx);
    }
}
