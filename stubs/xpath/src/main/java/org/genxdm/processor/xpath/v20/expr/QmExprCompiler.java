// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.NodeKind;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.processor.xpath.v20.sa.model.*;
import org.genxdm.processor.xpath.v20.widget.ExprAnalysis;
import org.genxdm.processor.xpath.v20.widget.StringLiteralExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.namespace.XPathConstants;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.SimpleType;

/**
 * Compiles an analysed Qm tree into a runnable Expr, reading the static context and type of
 * every node from the analysis (see the engine design note). Function implementations come from
 * the node's static context, or from the dynamic context when it has none (stylesheet
 * functions); comparisons and arithmetic go through the operator resolver.
 */
public final class QmExprCompiler {
    private static final QName LAST = new QName(XPathConstants.XPATH_FUNCTIONS_NS_URI, "last");
    private final ExprAnalysis<QmExpr> m_analysis;
    private final OperatorResolver m_operators;

    private QmExprCompiler(final ExprAnalysis<QmExpr> analysis, final OperatorResolver operators) {
        m_analysis = analysis;
        m_operators = operators;
    }

    public static <N, A> Expr compile(final QmExpr expression, final ExprAnalysis<QmExpr> analysis, final OperatorResolver operators, final TypedContext<N, A> tcx) {
        return new QmExprCompiler(analysis, operators).compile(expression, null);
    }

    private Expr[] compile(final List<QmExpr> expressions, final StaticContext env) {
        final Expr[] exprs = new Expr[expressions.size()];
        for (int i = 0; i < exprs.length; i++) {
            exprs[i] = compile(expressions.get(i), env);
        }
        return exprs;
    }

    private Expr compile(final QmExpr e, final StaticContext outer) {
        final StaticContext env = m_analysis.getEnv(e) != null ? m_analysis.getEnv(e) : outer;
        final boolean legacy = env != null && env.getEmulation() == Emulation.LEGACY;
        if (e instanceof QmStringLiteralExpr) {
            return new StringLiteralExpr(((QmStringLiteralExpr) e).getStringValue());
        } else if (e instanceof QmIntegerLiteralExpr) {
            return new LiteralExpr(((QmIntegerLiteralExpr) e).getIntegerValue());
        } else if (e instanceof QmDecimalLiteralExpr) {
            return new LiteralExpr(((QmDecimalLiteralExpr) e).getDecimalValue());
        } else if (e instanceof QmDoubleLiteralExpr) {
            return new LiteralExpr(((QmDoubleLiteralExpr) e).getDoubleValue());
        } else if (e instanceof QmContextItemExpr) {
            return new ContextItemExpr();
        } else if (e instanceof QmParenthesizedExpr) {
            return compile(((QmParenthesizedExpr) e).getExpression(), env);
        } else if (e instanceof QmEmptySequenceExpr) {
            return new EmptySequenceExpr();
        } else if (e instanceof QmVariableReferenceExpr) {
            return new VariableReferenceExpr(((QmVariableReferenceExpr) e).getVarName());
        } else if (e instanceof QmAxisStepCompoundExpr) {
            final QmAxisStepCompoundExpr step = (QmAxisStepCompoundExpr) e;
            return step(step.getAxis(), step.getNodeTest(), step.getPredicateList(), env);
        } else if (e instanceof QmFilterCompoundExpr) {
            final QmFilterCompoundExpr filter = (QmFilterCompoundExpr) e;
            final Expr primary = compile(filter.getPrimaryExpr(), env);
            return filter.getPredicateList().isEmpty() ? primary : new FilterExpr(primary, predicates(filter.getPredicateList(), env));
        } else if (e instanceof QmRelativePathExpr) {
            return path((QmRelativePathExpr) e, env);
        } else if (e instanceof QmFunctionCallExpr) {
            final QName name = ((QmFunctionCallExpr) e).getName();
            final Expr[] args = compile(((QmFunctionCallExpr) e).getArgs(), env);
            final Expr impl = env == null ? null : env.resolveFunctionImpl(name, args);
            return impl != null ? impl : new DynamicFunctionCallExpr(name, args);
        } else if (e instanceof QmGeneralCompExpr) {
            final QmGeneralCompExpr comp = (QmGeneralCompExpr) e;
            return new GeneralCompExpr(comp.getOperator(), compile(comp.getLHS(), env), compile(comp.getRHS(), env), legacy, m_operators);
        } else if (e instanceof QmValueCompExpr) {
            final QmValueCompExpr comp = (QmValueCompExpr) e;
            return new ValueCompExpr(comp.getOperator(), compile(comp.getLHS(), env), compile(comp.getRHS(), env), m_operators);
        } else if (e instanceof QmNodeCompExpr) {
            final QmNodeCompExpr comp = (QmNodeCompExpr) e;
            return new NodeCompExpr(comp.getOperator(), compile(comp.getLHS(), env), compile(comp.getRHS(), env));
        } else if (e instanceof QmArithmeticExpr) {
            final QmArithmeticExpr arithmetic = (QmArithmeticExpr) e;
            return new ArithmeticExpr(arithmetic.getOperator().getName(), compile(arithmetic.getLHS(), env), compile(arithmetic.getRHS(), env), legacy, m_operators);
        } else if (e instanceof QmUnaryExpr) {
            final QmUnaryExpr unary = (QmUnaryExpr) e;
            final QmArithmeticExpr.Operator operator = unary.isMinus() ? QmArithmeticExpr.Operator.SUBTRACT : QmArithmeticExpr.Operator.ADD;
            return new ArithmeticExpr(operator.getName(), compile(unary.getExpression(), env), null, legacy, m_operators);
        } else if (e instanceof QmLogicalExpr) {
            final QmLogicalExpr logical = (QmLogicalExpr) e;
            return new LogicalExpr(logical.isAnd(), compile(logical.getLHS(), env), compile(logical.getRHS(), env));
        } else if (e instanceof QmUnionExpr || e instanceof QmIntersectExpr || e instanceof QmExceptExpr) {
            final QmBinaryExpr set = (QmBinaryExpr) e;
            final SetExpr.Kind kind = e instanceof QmUnionExpr ? SetExpr.Kind.UNION : (e instanceof QmIntersectExpr ? SetExpr.Kind.INTERSECT : SetExpr.Kind.EXCEPT);
            return new SetExpr(kind, compile(set.getLHS(), env), compile(set.getRHS(), env));
        } else if (e instanceof QmRangeExpr) {
            return new RangeExpr(compile(((QmRangeExpr) e).getLHS(), env), compile(((QmRangeExpr) e).getRHS(), env));
        } else if (e instanceof QmCommaExpr) {
            final List<QmExpr> parts = new ArrayList<>();
            flatten(e, parts);
            return new SequenceExpr(compile(parts, env));
        } else if (e instanceof QmIfThenElseExpr) {
            final QmIfThenElseExpr choice = (QmIfThenElseExpr) e;
            return new IfExpr(compile(choice.getTestExpression(), env), compile(choice.getThenExpression(), env), compile(choice.getElseExpression(), env));
        } else if (e instanceof QmFLWORExpr) {
            final QmFLWORExpr flwor = (QmFLWORExpr) e;
            return new FLWORExpr(flwor.getVarName(), flwor.getPositionName(), compile(flwor.getBindingSequence(), env), compile(flwor.getReturnExpr(), env));
        } else if (e instanceof QmQuantifiedExpr) {
            final QmQuantifiedExpr quantified = (QmQuantifiedExpr) e;
            return new QuantifiedExpr(quantified.isEvery(), quantified.getVarName(), compile(quantified.getBindingSequence(), env), compile(quantified.getSatisfiesExpr(), env));
        } else if (e instanceof QmInstanceOfExpr) {
            return new TypeTestExpr(compile(((QmInstanceOfExpr) e).getExpression(), env), ((QmInstanceOfExpr) e).getType(), false);
        } else if (e instanceof QmTreatExpr) {
            return new TypeTestExpr(compile(((QmTreatExpr) e).getExpression(), env), ((QmTreatExpr) e).getType(), true);
        } else if (e instanceof QmCastExpr) {
            final QmCastExpr cast = (QmCastExpr) e;
            return new CastExpr(compile(cast.getExpression(), env), cast.getTypeName(), cast.isOptional(), false);
        } else if (e instanceof QmCastableExpr) {
            final QmCastableExpr cast = (QmCastableExpr) e;
            return new CastExpr(compile(cast.getExpression(), env), cast.getTypeName(), cast.isOptional(), true);
        }
        throw new ConcreteErrException("expression not supported: " + e.getClass().getSimpleName(), Err.XPST0003);
    }

    private static void flatten(final QmExpr e, final List<QmExpr> parts) {
        if (e instanceof QmCommaExpr) {
            flatten(((QmCommaExpr) e).getLHS(), parts);
            flatten(((QmCommaExpr) e).getRHS(), parts);
        } else {
            parts.add(e);
        }
    }

    /** lhs/rhs; X//name (X/descendant-or-self::node()/child::name without predicates) runs as X/descendant::name. */
    private Expr path(final QmRelativePathExpr path, final StaticContext env) {
        final QmExpr lhs = path.getLHS();
        final QmExpr rhs = path.getRHS();
        if (lhs instanceof QmRelativePathExpr && rhs instanceof QmAxisStepCompoundExpr) {
            final QmExpr dos = ((QmRelativePathExpr) lhs).getRHS();
            final QmAxisStepCompoundExpr child = (QmAxisStepCompoundExpr) rhs;
            if (dos instanceof QmAxisStepCompoundExpr && ((QmAxisStepCompoundExpr) dos).getAxis() == Axis.DESCENDANT_OR_SELF
                && ((QmAxisStepCompoundExpr) dos).getNodeTest() instanceof QmAnyNodeTest && ((QmAxisStepCompoundExpr) dos).getPredicateList().isEmpty()
                && child.getAxis() == Axis.CHILD && child.getPredicateList().isEmpty()) {
                return new PathExpr(compile(((QmRelativePathExpr) lhs).getLHS(), env), step(Axis.DESCENDANT, child.getNodeTest(), child.getPredicateList(), env));
            }
        }
        return new PathExpr(compile(lhs, env), compile(rhs, env));
    }

    private Expr step(final Axis axis, final QmTestExpr test, final List<QmExpr> predicates, final StaticContext env) {
        final NodeKind principal = axis.getPrincipalNodeKind();
        if (test instanceof QmNameNodeTest) {
            final QName name = ((QmNameNodeTest) test).getName();
            return new StepExpr(axis, principal, name.getNamespaceURI(), name.getLocalPart(), predicates(predicates, env));
        } else if (test instanceof QmWildcardNameNodeTest) {
            return new StepExpr(axis, principal, null, null, predicates(predicates, env));
        } else if (test instanceof QmNamespaceNodeTest) {
            return new StepExpr(axis, principal, ((QmNamespaceNodeTest) test).getNamespaceURI(), null, predicates(predicates, env));
        } else if (test instanceof QmLocalNameNodeTest) {
            return new StepExpr(axis, principal, null, ((QmLocalNameNodeTest) test).getLocalName(), predicates(predicates, env));
        } else if (test instanceof QmTextNodeTest) {
            return new StepExpr(axis, NodeKind.TEXT, null, null, predicates(predicates, env));
        } else if (test instanceof QmCommentNodeTest) {
            return new StepExpr(axis, NodeKind.COMMENT, null, null, predicates(predicates, env));
        } else if (test instanceof QmProcessingInstructionNodeTest) {
            return new StepExpr(axis, NodeKind.PROCESSING_INSTRUCTION, null, ((QmProcessingInstructionNodeTest) test).getName(), predicates(predicates, env));
        } else if (test instanceof QmAnyNodeTest) {
            return new StepExpr(axis, null, null, null, predicates(predicates, env));
        }
        throw new ConcreteErrException("node test not supported: " + test.getClass().getSimpleName(), Err.XPST0003);
    }

    /**
     * The predicates, or null for none. A literal integer or last() is a constant position; a
     * predicate whose type is nodes or a non-numeric atomic type goes by its boolean value.
     */
    private Predicates predicates(final List<QmExpr> predicates, final StaticContext env) {
        if (predicates.isEmpty()) {
            return null;
        }
        final int count = predicates.size();
        final Expr[] exprs = new Expr[count];
        final int[] positions = new int[count];
        final boolean[] booleanOnly = new boolean[count];
        for (int i = 0; i < count; i++) {
            final QmExpr predicate = predicates.get(i);
            if (predicate instanceof QmIntegerLiteralExpr) {
                final BigInteger position = ((QmIntegerLiteralExpr) predicate).getIntegerValue();
                positions[i] = position.signum() > 0 && position.bitLength() < 32 ? position.intValue() : Integer.MAX_VALUE;
            } else if (predicate instanceof QmFunctionCallExpr && LAST.equals(((QmFunctionCallExpr) predicate).getName()) && ((QmFunctionCallExpr) predicate).getArgs().isEmpty()) {
                positions[i] = Predicates.LAST;
            } else {
                exprs[i] = compile(predicate, env);
                booleanOnly[i] = isBooleanOnly(m_analysis.getType(predicate));
            }
        }
        return new Predicates(exprs, positions, booleanOnly, m_operators);
    }

    private static boolean isBooleanOnly(final SequenceInfo info) {
        if (info == null || info.getType() == null) {
            return false;
        }
        final PrimeType prime = info.getType().prime();
        switch (prime.getKind()) {
            case NODE:
            case DOCUMENT:
            case ELEMENT:
            case ATTRIBUTE:
            case TEXT:
            case COMMENT:
            case PROCESSING_INSTRUCTION:
            case NAMESPACE:
                return true;
            case ATOM:
                final NativeType type = prime instanceof SimpleType ? ((SimpleType) prime).getNativeType() : NativeType.ANY_ATOMIC_TYPE;
                return !type.isNumeric() && type != NativeType.ANY_ATOMIC_TYPE && type != NativeType.ANY_SIMPLE_TYPE;
            default:
                return false;
        }
    }
}
