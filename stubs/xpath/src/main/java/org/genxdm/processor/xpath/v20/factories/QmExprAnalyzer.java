// Stand-in for org.genxdm.processor.xpath.v20.factories: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.factories;

import java.util.ArrayList;
import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.sa.model.*;
import org.genxdm.processor.xpath.v20.shared.FocusInfo;
import org.genxdm.processor.xpath.v20.widget.ExprAnalysis;
import org.genxdm.processor.xpath.v20.widget.XStatEnvWithNewVariable;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.types.Quantifier;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.functions.FunctionSign;
import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.PrimeTypeKind;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xs.types.SimpleType;

/**
 * Walks a Qm tree: records the focus and static context of every node (recordEnv) and its result
 * (recordInfo), resolves variables and functions against the static context, and records the
 * errors it finds (error) instead of throwing them. Types are coarse: steps and paths give nodes,
 * literals, comparisons and arithmetic on known numbers give their single atomic type, other
 * values item()*. Predicates and the right-hand side of / see the item type of what they filter.
 */
public final class QmExprAnalyzer implements QmVisitor {
    private final ExprAnalysis<QmExpr> m_analysis;
    private final TypesBridge m_types;
    private final ComponentProvider m_components;
    private FocusInfo m_focus;
    private StaticContext m_env;
    /** The result of the node visited: a type, or (variables, calls, parentheses) an info kept whole. */
    private SequenceType m_result;
    private SequenceInfo m_variable;

    public <N, A> QmExprAnalyzer(final ExprAnalysis<QmExpr> analysis, final TypedContext<N, A> tcx) {
        m_analysis = analysis;
        m_types = tcx.getTypesBridge();
        m_components = tcx.getSchema().getComponentProvider();
    }

    /** Analyses the tree and gives the result of its root. */
    public <N, A> SequenceInfo analyze(final QmExpr expression, final FocusInfo focus, final StaticContext env, final TypedContext<N, A> tcx) {
        m_focus = focus;
        m_env = env;
        return info(expression, tcx);
    }

    private <N, A> SequenceInfo info(final QmExpr expression, final TypedContext<N, A> tcx) {
        m_analysis.recordEnv(expression, m_focus, m_env);
        SequenceInfo info = null;
        try {
            m_result = null;
            expression.accept(this, tcx);
            info = m_variable != null ? m_variable : (m_result == null ? null : new SequenceInfo(m_result));
        } catch (final ExprException e) {
            m_analysis.error(expression, e);
        }
        m_variable = null;
        if (info == null || info.getType() == null) {
            info = new SequenceInfo(m_types.zeroOrMore(m_types.itemType()));
        }
        m_analysis.recordInfo(expression, info);
        return info;
    }

    private <N, A> SequenceType type(final QmExpr expression, final TypedContext<N, A> tcx) {
        return info(expression, tcx).getType();
    }

    private <N, A> SequenceType type(final QmExpr expression, final FocusInfo focus, final StaticContext env, final TypedContext<N, A> tcx) {
        final FocusInfo focusBefore = m_focus;
        final StaticContext envBefore = m_env;
        m_focus = focus;
        m_env = env;
        try {
            return type(expression, tcx);
        } finally {
            m_focus = focusBefore;
            m_env = envBefore;
        }
    }

    private SequenceType atomic(final NativeType type) {
        return m_components.getAtomicType(type);
    }

    private FocusInfo itemFocus(final SequenceType type) {
        return new FocusInfo(m_types.prime(type));
    }

    /** The native type of a value known to be at most one atom of a numeric type (untypedAtomic counts as a double), or null. */
    private NativeType numeric(final SequenceType type) {
        final PrimeType prime = m_types.prime(type);
        if (prime.getKind() != PrimeTypeKind.ATOM || !(prime instanceof SimpleType) || m_types.quantifier(type).isMany()) {
            return null;
        }
        final NativeType nativeType = ((SimpleType) prime).getNativeType();
        return nativeType == NativeType.UNTYPED_ATOMIC ? NativeType.DOUBLE : (nativeType.isNumeric() ? nativeType : null);
    }

    private SequenceType orEmpty(final SequenceType type, final SequenceType... operands) {
        for (final SequenceType operand : operands) {
            if (m_types.quantifier(operand) != Quantifier.EXACTLY_ONE) {
                return m_types.optional(type);
            }
        }
        return type;
    }

    private static int rank(final NativeType type) {
        return type.isA(NativeType.INTEGER) ? 0 : type.isA(NativeType.DECIMAL) ? 1 : type == NativeType.FLOAT ? 2 : 3;
    }

    private static final NativeType[] NUMERIC = {NativeType.INTEGER, NativeType.DECIMAL, NativeType.FLOAT, NativeType.DOUBLE};

    private static void unsupported(final QmExpr node) {
        throw new ConcreteErrException("expression not supported: " + node.getClass().getSimpleName(), Err.XPST0003);
    }

    private <N, A> void binary(final QmBinaryExpr node, final SequenceType result, final TypedContext<N, A> tcx) {
        type(node.getLHS(), tcx);
        type(node.getRHS(), tcx);
        m_result = result;
    }

    /** The type of the items an axis step with this test selects. */
    private SequenceType stepType(final Axis axis, final QmTestExpr test) {
        if (test instanceof QmTextNodeTest) {
            return m_types.textType();
        }
        if (test instanceof QmCommentNodeTest) {
            return m_types.commentType();
        }
        if (test instanceof QmProcessingInstructionNodeTest) {
            return m_types.processingInstructionType(((QmProcessingInstructionNodeTest) test).getName());
        }
        final QName name = test instanceof QmNameNodeTest ? ((QmNameNodeTest) test).getName() : null;
        switch (axis.getPrincipalNodeKind()) {
            case ATTRIBUTE:
                return m_types.attributeType(name, null);
            case NAMESPACE:
                return m_types.namespaceType();
            default:
                return test instanceof QmAnyNodeTest ? m_types.nodeType() : m_types.elementType(name, null, false);
        }
    }

    private <N, A> void step(final Axis axis, final QmTestExpr test, final List<QmExpr> predicates, final TypedContext<N, A> tcx) {
        type(test, tcx);
        final SequenceType item = stepType(axis, test);
        for (final QmExpr predicate : predicates) {
            type(predicate, new FocusInfo(item), m_env, tcx);
        }
        m_result = m_types.zeroOrMore(item);
    }

    private <N, A> void filter(final QmExpr primary, final List<QmExpr> predicates, final TypedContext<N, A> tcx) {
        final SequenceType type = type(primary, tcx);
        for (final QmExpr predicate : predicates) {
            type(predicate, itemFocus(type), m_env, tcx);
        }
        m_result = predicates.isEmpty() ? type : m_types.multiply(type, Quantifier.OPTIONAL);
    }

    @Override
    public <N, A> void visit(final QmAnyItemTest node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmAnyNodeTest node, final TypedContext<N, A> tcx) {
        m_result = m_types.nodeType();
    }

    @Override
    public <N, A> void visit(final QmLocalNameNodeTest node, final TypedContext<N, A> tcx) {
        m_result = m_types.nodeType();
    }

    @Override
    public <N, A> void visit(final QmNameNodeTest node, final TypedContext<N, A> tcx) {
        m_result = m_types.nodeType();
    }

    @Override
    public <N, A> void visit(final QmWildcardNameNodeTest node, final TypedContext<N, A> tcx) {
        m_result = m_types.nodeType();
    }

    @Override
    public <N, A> void visit(final QmTextNodeTest node, final TypedContext<N, A> tcx) {
        m_result = m_types.textType();
    }

    @Override
    public <N, A> void visit(final QmCommentNodeTest node, final TypedContext<N, A> tcx) {
        m_result = m_types.commentType();
    }

    @Override
    public <N, A> void visit(final QmProcessingInstructionNodeTest node, final TypedContext<N, A> tcx) {
        m_result = m_types.processingInstructionType(node.getName());
    }

    @Override
    public <N, A> void visit(final QmNamespaceNodeTest node, final TypedContext<N, A> tcx) {
        m_result = m_types.nodeType();
    }

    @Override
    public <N, A> void visit(final QmElementContentCharExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmCompDocumentConstructorExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmCompElementConstructorOne node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmCompElementConstructorTwo node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmCompTextConstructorExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmCompPIConstructor node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmCompAttributeConstructorOne node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmCompAttributeConstructorTwo node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmCompCommentConstructorExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmDirectElementConstructorExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmDirectNamespaceConstructorExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmDirectAttributeConstructorExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmDirectCdataSectionConstructorExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmDirectCommentConstructorExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmDirectPIConstructorExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmCharacterReferenceExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmGeneralCompExpr node, final TypedContext<N, A> tcx) {
        binary(node, atomic(NativeType.BOOLEAN), tcx);
    }

    @Override
    public <N, A> void visit(final QmValueCompExpr node, final TypedContext<N, A> tcx) {
        m_result = orEmpty(atomic(NativeType.BOOLEAN), type(node.getLHS(), tcx), type(node.getRHS(), tcx));
    }

    @Override
    public <N, A> void visit(final QmNodeCompExpr node, final TypedContext<N, A> tcx) {
        m_result = orEmpty(atomic(NativeType.BOOLEAN), type(node.getLHS(), tcx), type(node.getRHS(), tcx));
    }

    @Override
    public <N, A> void visit(final QmEmptySequenceExpr node, final TypedContext<N, A> tcx) {
        m_result = m_types.emptyType();
    }

    @Override
    public <N, A> void visit(final QmFunctionCallExpr node, final TypedContext<N, A> tcx) {
        final List<SequenceInfo> args = new ArrayList<>();
        for (final QmExpr arg : node.getArgs()) {
            args.add(info(arg, tcx));
        }
        final int arity = args.size();
        final Emulation emulation = m_env.getEmulation();
        final FunctionSign sign = m_env.resolveFunctionSign(node.getName(), arity);
        if (sign == null || arity < sign.getMinArity(emulation) || (arity > sign.getMaxArity(emulation) && !sign.getLastArgRepeats(arity))) {
            throw new XPST0017(node.getName(), arity);
        }
        final SequenceInfo result = sign.returnType(args, arity, m_focus == null ? null : m_focus.getType(), m_env, tcx);
        m_variable = result != null ? result : new SequenceInfo(m_types.zeroOrMore(m_types.itemType()));
    }

    @Override
    public <N, A> void visit(final QmOperatorCallExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmUnaryExpr node, final TypedContext<N, A> tcx) {
        final SequenceType operand = type(node.getExpression(), tcx);
        final NativeType numeric = numeric(operand);
        m_result = m_env.getEmulation() == Emulation.LEGACY ? atomic(NativeType.DOUBLE)
            : numeric == null ? m_types.optional(atomic(NativeType.ANY_ATOMIC_TYPE)) : orEmpty(atomic(numeric), operand);
    }

    @Override
    public <N, A> void visit(final QmIfThenElseExpr node, final TypedContext<N, A> tcx) {
        type(node.getTestExpression(), tcx);
        m_result = m_types.choice(type(node.getThenExpression(), tcx), type(node.getElseExpression(), tcx));
    }

    @Override
    public <N, A> void visit(final QmPredicateExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmFilterCompoundExpr node, final TypedContext<N, A> tcx) {
        filter(node.getPrimaryExpr(), node.getPredicateList(), tcx);
    }

    @Override
    public <N, A> void visit(final QmArithmeticExpr node, final TypedContext<N, A> tcx) {
        final SequenceType lhs = type(node.getLHS(), tcx);
        final SequenceType rhs = type(node.getRHS(), tcx);
        if (m_env.getEmulation() == Emulation.LEGACY) {
            m_result = atomic(NativeType.DOUBLE);
            return;
        }
        final NativeType one = numeric(lhs);
        final NativeType two = numeric(rhs);
        if (one == null || two == null) {
            m_result = m_types.optional(atomic(NativeType.ANY_ATOMIC_TYPE));
            return;
        }
        int rank = Math.max(rank(one), rank(two));
        if (node.getOperator() == QmArithmeticExpr.Operator.INTEGER_DIVIDE) {
            rank = 0;
        } else if (node.getOperator() == QmArithmeticExpr.Operator.DIVIDE && rank == 0) {
            rank = 1;
        }
        m_result = orEmpty(atomic(NUMERIC[rank]), lhs, rhs);
    }

    @Override
    public <N, A> void visit(final QmLogicalExpr node, final TypedContext<N, A> tcx) {
        binary(node, atomic(NativeType.BOOLEAN), tcx);
    }

    @Override
    public <N, A> void visit(final QmCommaExpr node, final TypedContext<N, A> tcx) {
        m_result = m_types.concat(type(node.getLHS(), tcx), type(node.getRHS(), tcx));
    }

    @Override
    public <N, A> void visit(final QmRelativePathExpr node, final TypedContext<N, A> tcx) {
        final SequenceType lhs = type(node.getLHS(), tcx);
        m_result = m_types.zeroOrMore(m_types.prime(type(node.getRHS(), itemFocus(lhs), m_env, tcx)));
    }

    @Override
    public <N, A> void visit(final QmUnionExpr node, final TypedContext<N, A> tcx) {
        binary(node, m_types.zeroOrMore(m_types.nodeType()), tcx);
    }

    @Override
    public <N, A> void visit(final QmExceptExpr node, final TypedContext<N, A> tcx) {
        binary(node, m_types.zeroOrMore(m_types.nodeType()), tcx);
    }

    @Override
    public <N, A> void visit(final QmIntersectExpr node, final TypedContext<N, A> tcx) {
        binary(node, m_types.zeroOrMore(m_types.nodeType()), tcx);
    }

    @Override
    public <N, A> void visit(final QmRangeExpr node, final TypedContext<N, A> tcx) {
        binary(node, m_types.zeroOrMore(atomic(NativeType.INTEGER)), tcx);
    }

    @Override
    public <N, A> void visit(final QmStringLiteralExpr node, final TypedContext<N, A> tcx) {
        m_result = atomic(NativeType.STRING);
    }

    @Override
    public <N, A> void visit(final QmDoubleLiteralExpr node, final TypedContext<N, A> tcx) {
        m_result = atomic(NativeType.DOUBLE);
    }

    @Override
    public <N, A> void visit(final QmDecimalLiteralExpr node, final TypedContext<N, A> tcx) {
        m_result = atomic(NativeType.DECIMAL);
    }

    @Override
    public <N, A> void visit(final QmIntegerLiteralExpr node, final TypedContext<N, A> tcx) {
        m_result = atomic(NativeType.INTEGER);
    }

    @Override
    public <N, A> void visit(final QmContextItemExpr node, final TypedContext<N, A> tcx) {
        final SequenceType focus = m_focus == null ? null : m_focus.getType();
        final PrimeType prime = focus == null ? null : m_types.prime(focus);
        m_result = prime == null || prime.getKind() == PrimeTypeKind.EMPTY || prime.isNone() ? m_types.itemType() : prime;
    }

    @Override
    public <N, A> void visit(final QmParenthesizedExpr node, final TypedContext<N, A> tcx) {
        m_variable = info(node.getExpression(), tcx);
    }

    @Override
    public <N, A> void visit(final QmVariableReferenceExpr node, final TypedContext<N, A> tcx) {
        final SequenceInfo info = m_env.getVariableType(node.getVarName());
        if (info == null) {
            throw new ConcreteErrException("variable $" + node.getVarName() + " is not in scope", Err.XPST0008);
        }
        m_variable = info;
    }

    @Override
    public <N, A> void visit(final QmFLWORExpr node, final TypedContext<N, A> tcx) {
        final SequenceType binding = type(node.getBindingSequence(), tcx);
        StaticContext inner = new XStatEnvWithNewVariable(node.getVarName(), new SequenceInfo(m_types.prime(binding)), m_env);
        if (node.getPositionName() != null) {
            inner = new XStatEnvWithNewVariable(node.getPositionName(), new SequenceInfo(atomic(NativeType.INTEGER)), inner);
        }
        m_result = m_types.multiply(type(node.getReturnExpr(), m_focus, inner, tcx), m_types.quantifier(binding));
    }

    @Override
    public <N, A> void visit(final QmFLWORCompoundExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmQuantifiedExpr node, final TypedContext<N, A> tcx) {
        final SequenceType binding = type(node.getBindingSequence(), tcx);
        type(node.getSatisfiesExpr(), m_focus, new XStatEnvWithNewVariable(node.getVarName(), new SequenceInfo(m_types.prime(binding)), m_env), tcx);
        m_result = atomic(NativeType.BOOLEAN);
    }

    @Override
    public <N, A> void visit(final QmQuantifiedCompoundExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmLetExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmAxisStepCompoundExpr node, final TypedContext<N, A> tcx) {
        step(node.getAxis(), node.getNodeTest(), node.getPredicateList(), tcx);
    }

    @Override
    public <N, A> void visit(final QmAxisStepExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    private SequenceType castType(final QName typeName, final boolean optional) {
        final AtomicType type = m_components.getAtomicType(typeName);
        if (type == null || type.getKind() != PrimeTypeKind.ATOM || type.getNativeType() == NativeType.NOTATION) {
            throw new ConcreteErrException("not an atomic type to cast to: " + typeName, Err.XPST0051);
        }
        return optional ? m_types.optional(type) : type;
    }

    @Override
    public <N, A> void visit(final QmCastExpr node, final TypedContext<N, A> tcx) {
        type(node.getExpression(), tcx);
        m_result = castType(node.getTypeName(), node.isOptional());
    }

    @Override
    public <N, A> void visit(final QmCastableExpr node, final TypedContext<N, A> tcx) {
        type(node.getExpression(), tcx);
        castType(node.getTypeName(), node.isOptional());
        m_result = atomic(NativeType.BOOLEAN);
    }

    @Override
    public <N, A> void visit(final QmInstanceOfExpr node, final TypedContext<N, A> tcx) {
        type(node.getExpression(), tcx);
        m_result = atomic(NativeType.BOOLEAN);
    }

    @Override
    public <N, A> void visit(final QmTreatExpr node, final TypedContext<N, A> tcx) {
        type(node.getExpression(), tcx);
        m_result = node.getType();
    }

    @Override
    public <N, A> void visit(final QmConvertOperandExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmApplyOrderingModeExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }

    @Override
    public <N, A> void visit(final QmDistinctDocOrderOrAtomicSequenceExpr node, final TypedContext<N, A> tcx) {
        unsupported(node);
    }
}
