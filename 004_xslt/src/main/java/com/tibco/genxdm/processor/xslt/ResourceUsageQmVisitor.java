/*
 * Collects the names of the variables that an XPath 2.0 expression tree refers to from outside
 * itself. It works by double dispatch: each node's accept calls back the matching visit method
 * here, and that method recurses into the node's subexpressions with this same visitor. Only a
 * variable reference adds a name to the shared set; node tests, literals, the empty sequence and
 * the context item add nothing. For and quantified expressions walk their bodies with a fresh
 * visitor through visitScope, so the names they bind are removed before the body's names join the
 * outer set. The typed context is never read here, only passed down with each accept call.
 */
package com.tibco.genxdm.processor.xslt;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.sa.model.QmAnyItemTest;
import org.genxdm.processor.xpath.v20.sa.model.QmAnyNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmApplyOrderingModeExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmArithmeticExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmAxisStepCompoundExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmAxisStepExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmCastExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmCastableExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmCharacterReferenceExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmCommaExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmCommentNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmCompAttributeConstructorOne;
import org.genxdm.processor.xpath.v20.sa.model.QmCompAttributeConstructorTwo;
import org.genxdm.processor.xpath.v20.sa.model.QmCompCommentConstructorExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmCompDocumentConstructorExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmCompElementConstructorOne;
import org.genxdm.processor.xpath.v20.sa.model.QmCompElementConstructorTwo;
import org.genxdm.processor.xpath.v20.sa.model.QmCompPIConstructor;
import org.genxdm.processor.xpath.v20.sa.model.QmCompTextConstructorExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmContextItemExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmConvertOperandExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmDecimalLiteralExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmDirectAttributeConstructorExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmDirectCdataSectionConstructorExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmDirectCommentConstructorExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmDirectElementConstructorExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmDirectNamespaceConstructorExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmDirectPIConstructorExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmDistinctDocOrderOrAtomicSequenceExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmDoubleLiteralExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmElementContentCharExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmEmptySequenceExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmExceptExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmFLWORCompoundExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmFLWORExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmFilterCompoundExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmFunctionCallExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmGeneralCompExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmIfThenElseExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmInstanceOfExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmIntegerLiteralExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmIntersectExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmLetExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmLocalNameNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmLogicalExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmNameNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmNamespaceNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmNodeCompExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmOperatorCallExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmParenthesizedExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmPredicateExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmProcessingInstructionNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmQuantifiedCompoundExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmQuantifiedExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmRangeExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmRelativePathExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmStringLiteralExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmTextNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmTreatExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmUnaryExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmUnionExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmValueCompExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmVariableReferenceExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmVisitor;
import org.genxdm.processor.xpath.v20.sa.model.QmWildcardNameNodeTest;
import org.genxdm.typed.TypedContext;

/**
 * Walks an expression tree and collects the names of all
 * variables that are referenced in it.
 */
final class ResourceUsageQmVisitor
	implements QmVisitor
{

	/**
	 * Returns the live set that the walk fills, not a snapshot, so read it after the root's accept
	 * call returns. Because the set only grows, one visitor used on two expressions reports the
	 * union of both; use a new instance per expression whose usage must be kept apart.
	 */
	public Set<QName> getVariableUsage()
	{
		return m_variableUsage;
	}

	/**
	 * A HashSet, so a variable referenced many times appears once, and iteration order is
	 * unspecified. It starts empty, and an expression with no variable references leaves it empty.
	 */
	private final Set<QName> m_variableUsage;

	/**
	 * Each visitor owns its own set, which visitScope relies on when it creates an inner visitor
	 * to hold a scoped body's names separately.
	 */
	public ResourceUsageQmVisitor()
	{
		this.m_variableUsage = new HashSet<QName>();
	}

	/**
	 * Node tests have no subexpressions and cannot name a variable, so this and the other
	 * node-test visits contribute nothing.
	 */
	@Override
	public <N, A> void visit(final QmAnyItemTest n, final TypedContext<N, A> context)
	{
		// Does nothing
	}

	@Override
	public <N, A> void visit(final QmAnyNodeTest n, final TypedContext<N, A> context)
	{
		// Does nothing
	}

	@Override
	public <N, A> void visit(final QmLocalNameNodeTest n, final TypedContext<N, A> context)
	{
		// Does nothing
	}

	@Override
	public <N, A> void visit(final QmNameNodeTest n, final TypedContext<N, A> context)
	{
		// Does nothing
	}

	@Override
	public <N, A> void visit(final QmWildcardNameNodeTest n, final TypedContext<N, A> context)
	{
		// Does nothing
	}

	@Override
	public <N, A> void visit(final QmTextNodeTest n, final TypedContext<N, A> context)
	{
		// Does nothing
	}

	@Override
	public <N, A> void visit(final QmCommentNodeTest n, final TypedContext<N, A> context)
	{
		// Does nothing
	}

	@Override
	public <N, A> void visit(final QmProcessingInstructionNodeTest n, final TypedContext<N, A> context)
	{
		// Does nothing
	}

	@Override
	public <N, A> void visit(final QmElementContentCharExpr n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmCompDocumentConstructorExpr n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmCompElementConstructorOne n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmCompElementConstructorTwo n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmCompTextConstructorExpr n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmCompPIConstructor n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmCompAttributeConstructorOne n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmCompAttributeConstructorTwo n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmCompCommentConstructorExpr n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmDirectElementConstructorExpr n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmDirectNamespaceConstructorExpr n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmDirectAttributeConstructorExpr n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmDirectCdataSectionConstructorExpr n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmDirectCommentConstructorExpr n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmDirectPIConstructorExpr node, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmNamespaceNodeTest n, final TypedContext<N, A> context)
	{
		// Does nothing		
	}

	/**
	 * A character reference is fixed text with no subexpressions, so it adds no variables.
	 */
	@Override
	public <N, A> void visit(final QmCharacterReferenceExpr n, final TypedContext<N, A> context)
	{
		// Does nothing
	}

	/**
	 * Both operands are walked whatever the comparison operator is, because usage is determined
	 * statically and either side may reference variables; the same left-then-right pattern recurs
	 * for every binary expression below.
	 */
	@Override
	final public <N, A> void visit(final QmGeneralCompExpr node, final TypedContext<N, A> context)
	{
		QmExpr lhs = node.getLHS();
		lhs.accept(this, context);
		QmExpr rhs = node.getRHS();
		rhs.accept(this, context);
	}

	@Override
	final public <N, A> void visit(final QmValueCompExpr node, final TypedContext<N, A> context)
	{
		QmExpr lhs = node.getLHS();
		lhs.accept(this, context);
		QmExpr rhs = node.getRHS();
		rhs.accept(this, context);
	}

	@Override
	final public <N, A> void visit(final QmNodeCompExpr node, final TypedContext<N, A> context)
	{
		QmExpr lhs = node.getLHS();
		lhs.accept(this, context);
		QmExpr rhs = node.getRHS();
		rhs.accept(this, context);
	}

	/**
	 * The empty sequence has no children, so it adds nothing to the set.
	 */
	@Override
	public <N, A> void visit(final QmEmptySequenceExpr node, final TypedContext<N, A> context)
	{
		// Does nothing		
	}

	/**
	 * Only the arguments are walked, so a function's own name is never added to the variable set;
	 * a call such as f($a, $b) contributes {a, b}.
	 */
	@Override
	public <N, A> void visit(final QmFunctionCallExpr node, final TypedContext<N, A> context)
	{
		final QName name = node.getName();
		for (final QmExpr arg : node.getArgs())
		{
			arg.accept(this, context);
		}
	}

	@Override
	public <N, A> void visit(final QmOperatorCallExpr node, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	/**
	 * A unary plus or minus has a single operand, and any variables it uses are the expression's
	 * variables.
	 */
	@Override
	public <N, A> void visit(final QmUnaryExpr node, final TypedContext<N, A> context)
	{
		final QmExpr expression = node.getExpression();
		expression.accept(this, context);
	}

	/**
	 * All three branches are walked, not just the one that would run, so if ($p) then $a else $b
	 * yields {p, a, b}; the result is the set a branch could use, not the set one evaluation does
	 * use.
	 */
	@Override
	final public <N, A> void visit(final QmIfThenElseExpr node, final TypedContext<N, A> context)
	{
		final QmExpr testExpression = node.getTestExpression();
		testExpression.accept(this, context);
		final QmExpr thenExpression = node.getThenExpression();
		thenExpression.accept(this, context);
		final QmExpr elseExpression = node.getElseExpression();
		elseExpression.accept(this, context);
	}

	/**
	 * Literals carry a constant value and no subexpressions, so none of the literal visits add a
	 * name.
	 */
	@Override
	final public <N, A> void visit(final QmStringLiteralExpr node, final TypedContext<N, A> context)
	{
		node.getStringValue();
		// no data accesses
	}

	@Override
	public <N, A> void visit(final QmDoubleLiteralExpr node, final TypedContext<N, A> context)
	{
		node.getDoubleValue();
		// no data accesses
	}

	@Override
	public <N, A> void visit(final QmDecimalLiteralExpr node, final TypedContext<N, A> context)
	{
		node.getDecimalValue();
		// no data accesses
	}

	@Override
	public <N, A> void visit(final QmIntegerLiteralExpr n, final TypedContext<N, A> context)
	{
		// no data accesses
	}

	/**
	 * Both sides are walked: the predicate's condition often references variables, for example the
	 * $i in item[$i].
	 */
	@Override
	final public <N, A> void visit(final QmPredicateExpr node, final TypedContext<N, A> context)
	{
		final QmExpr lhs = node.getLHS();
		lhs.accept(this, context);
		final QmExpr rhs = node.getRHS();
		rhs.accept(this, context);
	}

	/**
	 * The primary expression and every predicate in the list are walked, in that order; an empty
	 * predicate list leaves only the primary's names.
	 */
	@Override
	final public <N, A> void visit(final QmFilterCompoundExpr node, final TypedContext<N, A> context)
	{
		final QmExpr expr = node.getPrimaryExpr();
		expr.accept(this, context);
		for (final QmExpr predicate : node.getPredicateList())
		{
			predicate.accept(this, context);
		}
	}

	/**
	 * Arithmetic operands are walked left then right, so $a + $b * $c gathers a, b and c through
	 * nested visits.
	 */
	@Override
	public <N, A> void visit(final QmArithmeticExpr n, final TypedContext<N, A> context)
	{
		final QmExpr lhs = n.getLHS();
		lhs.accept(this, context);
		final QmExpr rhs = n.getRHS();
		rhs.accept(this, context);
	}

	@Override
	public <N, A> void visit(final QmLogicalExpr n, final TypedContext<N, A> context)
	{
		final QmExpr lhs = n.getLHS();
		lhs.accept(this, context);
		final QmExpr rhs = n.getRHS();
		rhs.accept(this, context);
	}

	/**
	 * A comma expression is a binary node here, so a longer sequence like ($a, $b, $c) reaches
	 * every item through nested comma nodes.
	 */
	@Override
	public <N, A> void visit(QmCommaExpr n, final TypedContext<N, A> context)
	{
		final QmExpr lhs = n.getLHS();
		lhs.accept(this, context);
		final QmExpr rhs = n.getRHS();
		rhs.accept(this, context);
	}

	/**
	 * Each step of a path may hold predicates that reference variables, so both sides of every
	 * path join are walked.
	 */
	@Override
	final public <N, A> void visit(final QmRelativePathExpr node, final TypedContext<N, A> context)
	{
		final QmExpr lhs = node.getLHS();
		lhs.accept(this, context);
		final QmExpr rhs = node.getRHS();
		rhs.accept(this, context);
	}

	@Override
	final public <N, A> void visit(final QmUnionExpr node, final TypedContext<N, A> context)
	{
		final QmExpr lhs = node.getLHS();
		lhs.accept(this, context);
		final QmExpr rhs = node.getRHS();
		rhs.accept(this, context);
	}

	@Override
	final public <N, A> void visit(final QmExceptExpr node, final TypedContext<N, A> context)
	{
		final QmExpr lhs = node.getLHS();
		lhs.accept(this, context);
		final QmExpr rhs = node.getRHS();
		rhs.accept(this, context);
	}

	@Override
	final public <N, A> void visit(final QmIntersectExpr node, final TypedContext<N, A> context)
	{
		final QmExpr lhs = node.getLHS();
		lhs.accept(this, context);
		final QmExpr rhs = node.getRHS();
		rhs.accept(this, context);
	}

	/**
	 * The bounds of a range such as 1 to $n are ordinary expressions; here the walk adds n.
	 */
	@Override
	final public <N, A> void visit(final QmRangeExpr node, final TypedContext<N, A> cxt)
	{
		final QmExpr lhs = node.getLHS();
		lhs.accept(this, cxt);
		final QmExpr rhs = node.getRHS();
		rhs.accept(this, cxt);
	}

	/**
	 * The context item is not a named variable, so it adds nothing even though the expression
	 * depends on the focus.
	 */
	@Override
	public <N, A> void visit(final QmContextItemExpr node, final TypedContext<N, A> context)
	{
		// side effect free	
	}

	/**
	 * Parentheses only group, so the inner expression's names pass through unchanged.
	 */
	@Override
	final public <N, A> void visit(final QmParenthesizedExpr node, final TypedContext<N, A> context)
	{
		final QmExpr expression = node.getExpression();
		expression.accept(this, context);
	}

	/**
	 * The binding sequence is walked with this visitor, outside the new scope, because the loop
	 * variable is not yet bound there; in for $x in $x return $x the outer x is still recorded.
	 * The return expression is then walked in the loop's scope with both the range variable and
	 * the optional positional variable removed.
	 */
	@Override
	public <N, A> void visit(final QmFLWORExpr node, final TypedContext<N, A> context)
	{
		node.getBindingSequence().accept(this, context);
		visitScope(node.getReturnExpr(), context, node.getVarName(), node.getPositionName());
	}

	@Override
	public <N, A> void visit(final QmFLWORCompoundExpr node, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	/**
	 * As with for, the binding sequence sees the outer scope, and the satisfies expression is
	 * walked with the bound variable removed. A null position is passed because a quantifier has
	 * no positional variable, and removing null from a HashSet changes nothing.
	 */
	@Override
	public <N, A> void visit(final QmQuantifiedExpr node, final TypedContext<N, A> context)
	{
		node.getBindingSequence().accept(this, context);
		visitScope(node.getSatisfiesExpr(), context, node.getVarName(), null);
	}

	@Override
	public <N, A> void visit(final QmQuantifiedCompoundExpr node, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(final QmLetExpr node, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	/**
	 * The only place a name enters the set; adding a name already present leaves the set
	 * unchanged.
	 */
	@Override
	public <N, A> void visit(final QmVariableReferenceExpr node, final TypedContext<N, A> context)
	{
		m_variableUsage.add(node.getVarName());
	}

	@Override
	final public <N, A> void visit(final QmAxisStepCompoundExpr node, final TypedContext<N, A> context)
	{
		node.getNodeTest().accept(this, context);
		for (final QmExpr predicate : node.getPredicateList())
		{
			predicate.accept(this, context);
		}
	}

	@Override
	public <N, A> void visit(final QmAxisStepExpr n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	/**
	 * Cast, castable, instance of and treat all test or convert a single operand against a type,
	 * so only that operand can reference variables and it alone is walked.
	 */
	@Override
	public <N, A> void visit(final QmCastExpr n, final TypedContext<N, A> context)
	{
		n.getExpression().accept(this, context);
	}

	@Override
	public <N, A> void visit(final QmCastableExpr n, final TypedContext<N, A> context)
	{
		n.getExpression().accept(this, context);
	}

	@Override
	public <N, A> void visit(final QmInstanceOfExpr n, final TypedContext<N, A> context)
	{
		n.getExpression().accept(this, context);
	}

	@Override
	public <N, A> void visit(final QmTreatExpr n, final TypedContext<N, A> context)
	{
		n.getExpression().accept(this, context);
	}

	@Override
	public <N, A> void visit(QmConvertOperandExpr n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(QmApplyOrderingModeExpr n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	@Override
	public <N, A> void visit(QmDistinctDocOrderOrAtomicSequenceExpr n, final TypedContext<N, A> context)
	{
		throw new AssertionError("TODO:visit");
	}

	/**
	 * The variables that a for, some or every clause binds are its own, not references to outer
	 * variables, so they are dropped from what its body references.
	 */
	private <N, A> void visitScope(final QmExpr body, final TypedContext<N, A> context, final QName var, final QName position)
	{
		// A separate visitor keeps the body's names apart from names already gathered here, so
		// removing the bound names below cannot delete an outer reference of the same name that an
		// earlier sibling added. For for $x at $i in $s return $x + $y + $i, the inner set is {x,
		// y, i} and only {y} is merged, while s was added earlier by the binding-sequence walk.
		final ResourceUsageQmVisitor inner = new ResourceUsageQmVisitor();
		body.accept(inner, context);
		// The bound name shadows any outer variable of the same name inside the body, so every x
		// seen in the body refers to the loop's own binding and is removed.
		inner.m_variableUsage.remove(var);
		// For a for expression without an at clause, and for quantifiers, this is null, which the
		// set ignores.
		inner.m_variableUsage.remove(position);
		// Merging into the outer set keeps free names from nested scopes; in for $a in $s return
		// (for $b in $t return $a + $b), the inner scope passes a upward and the outer scope then
		// removes it.
		m_variableUsage.addAll(inner.m_variableUsage);
	}
}
