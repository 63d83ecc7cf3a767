/*
 * Compiles a parsed XPath pattern tree of QmExpr nodes into PatternExpr matchers for XSLT
 * patterns. The compile entry point dispatches on the node class and recurses through path, union,
 * except, intersect, parenthesized and filter forms. Node tests become kind and name matchers via
 * getPattern, while predicates and function arguments go to an XPath expression compiler built
 * from the same OperatorResolver. Relative paths are read right to left: the rightmost step tests
 * the candidate, and the reversed axis leads to the left-hand pattern. The compiler holds only
 * final fields, and the focus type, static context and typed context are passed unchanged through
 * every recursive call.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import com.tibco.genxdm.processor.xslt.err.XTSE0340;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.names.PrefixResolver;
import org.genxdm.processor.xpath.v20.err.FONS0004;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.expr.itr.IterableAxis;
import org.genxdm.processor.xpath.v20.expr.itr.IterableAxisLookup;
import org.genxdm.processor.xpath.v20.factories.XPathQmExprCompiler;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.processor.xpath.v20.sa.model.Axis;
import org.genxdm.processor.xpath.v20.sa.model.GxExprQmExprCompiler;
import org.genxdm.processor.xpath.v20.sa.model.GxPatternCompiler;
import org.genxdm.processor.xpath.v20.sa.model.QmAnyNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmAxisStepCompoundExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmCommentNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmExceptExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmFilterCompoundExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmFunctionCallExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmIntersectExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmLocalNameNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmNameNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmNamespaceNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmParenthesizedExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmPredicateExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmProcessingInstructionNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmRelativePathExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmStringLiteralExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmTestExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmTextNodeTest;
import org.genxdm.processor.xpath.v20.sa.model.QmUnionExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmWildcardNameNodeTest;
import org.genxdm.processor.xpath.v20.shared.FocusInfo;
import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.match.PatternExpr;
import org.genxdm.xpath.v20.namespace.XPathConstants;
import org.genxdm.xs.types.SequenceType;

public final class PatternCompiler implements GxPatternCompiler, XPathConstants
{
    /**
     * Function names are compared as expanded QNames in the XPath functions namespace.
     * QName.equals ignores the prefix, so a call matches under whatever prefix the pattern bound
     * to that namespace.
     */
    private static final QName ID_FUNCTION_QNAME = new QName("http://www.w3.org/2005/xpath-functions", "id");

    private static final QName KEY_FUNCTION_QNAME = new QName("http://www.w3.org/2005/xpath-functions", "key");

    private static final QName ROOT_FUNCTION_QNAME = new QName("http://www.w3.org/2005/xpath-functions", "root");

    /**
     * Maps a forward axis to the axis that leads back from a matched node toward where its step
     * started, for use by compileRelativePath. Child, attribute and namespace map to parent,
     * descendant to ancestor, descendant-or-self to ancestor-or-self, following to preceding,
     * following-sibling to preceding-sibling, and self stays self.
     */
    private static Axis getReverseAxis(final Axis axis)
    {
        if (Axis.CHILD == axis)
        {
            return Axis.PARENT;
        }
        if (Axis.ATTRIBUTE == axis)
        {
            return Axis.PARENT;
        }
        if (Axis.NAMESPACE == axis)
        {
            return Axis.PARENT;
        }
        if (Axis.SELF == axis)
        {
            return Axis.SELF;
        }
        if (Axis.DESCENDANT == axis)
        {
            return Axis.ANCESTOR;
        }
        if (Axis.DESCENDANT_OR_SELF == axis)
        {
            return Axis.ANCESTOR_OR_SELF;
        }
        if (Axis.FOLLOWING == axis)
        {
            return Axis.PRECEDING;
        }
        if (Axis.FOLLOWING_SIBLING == axis)
        {
            return Axis.PRECEDING_SIBLING;
        }
        // Every reverse axis, such as parent or ancestor, falls through to here. A relative
        // pattern whose right-hand step uses one therefore fails during compile with a
        // RuntimeException carrying the axis name.
        throw new RuntimeException(axis.getName());
    }

    /**
     * The one OperatorResolver feeds the predicate expression compiler and is also handed to the
     * step and predicate patterns built here, so compile-time and match-time code share one
     * operator set.
     */
    public PatternCompiler(final OperatorResolver operators)
    {
        this.m_operators = operators;
        this.m_exprCompiler = new XPathQmExprCompiler(operators);
    }

    /**
     * Only the static type of the focus matters for compilation, so this overload takes it from
     * FocusInfo.getType() and delegates.
     */
    public <N, A> PatternExpr compile(final QmExpr pattern, final FocusInfo focus, final StaticContext env, final TypedContext<N, A> pcx) throws ExprException
    {
        return compile(pattern, focus.getType(), env, pcx);
    }

    /**
     * Each branch may call back into this method for sub-patterns, so nested forms such as (a |
     * b)/c are built from the same handlers.
     */
    public <N, A> PatternExpr compile(final QmExpr pattern, final SequenceType focus, final StaticContext env, final TypedContext<N, A> tcx) throws ExprException
    {
        if (pattern instanceof QmAxisStepCompoundExpr)
        {
            return compileAxisStep((QmAxisStepCompoundExpr)pattern, focus, env, tcx);
        }
        else if (pattern instanceof QmFilterCompoundExpr)
        {
            return compileFilterExpr((QmFilterCompoundExpr)pattern, focus, env, tcx);
        }
        else if (pattern instanceof QmRelativePathExpr)
        {
            return compileRelativePath((QmRelativePathExpr)pattern, focus, env, tcx);
        }
        else if (pattern instanceof QmFunctionCallExpr)
        {
            return compileFunctionCall((QmFunctionCallExpr)pattern, focus, env, tcx);
        }
        else if (pattern instanceof QmUnionExpr)
        {
            return compileUnion((QmUnionExpr)pattern, focus, env, tcx);
        }
        else if (pattern instanceof QmExceptExpr)
        {
            return compileExcept((QmExceptExpr)pattern, focus, env, tcx);
        }
        else if (pattern instanceof QmIntersectExpr)
        {
            return compileIntersect((QmIntersectExpr)pattern, focus, env, tcx);
        }
        else if (pattern instanceof QmParenthesizedExpr)
        {
            // Parentheses add no matching behaviour, so the inner expression is compiled in their
            // place.
            return compile(((QmParenthesizedExpr)pattern).getExpression(), focus, env, tcx);
        }
        else if (pattern instanceof QmPredicateExpr)
        {
            return compilePredicate((QmPredicateExpr)pattern, focus, env, tcx);
        }
        else
        {
            // Any other expression class is not accepted as a pattern form and is rejected with
            // UnsupportedOperationException naming that class.
            throw new UnsupportedOperationException(pattern.getClass().getName());
        }
    }

    /**
     * Handles a single step with no left-hand side. The node test fixes kind and name, and each
     * predicate is compiled as an ordinary XPath expression against the same focus type. Unlike
     * compileRelativePath, no axis direction is passed to StepPatternSingleLevelExpr.
     */
    private <N, A> PatternExpr compileAxisStep(final QmAxisStepCompoundExpr axisStep, final SequenceType focus, final StaticContext env, final TypedContext<N, A> tcx) throws ExprException
    {
        final Axis axis = axisStep.getAxis();
        final QmTestExpr testExpr = axisStep.getNodeTest();
        final PatternExpr pattern = getPattern(axis, testExpr);
        final ArrayList<Expr> predicates = new ArrayList<Expr>();
        for (final QmExpr predicate : axisStep.getPredicateList())
        {
            predicates.add(m_exprCompiler.compile(predicate, focus, env, tcx).getExpr());
        }
        return new StepPatternSingleLevelExpr(pattern, predicates, m_operators);
    }

    /**
     * Handles a primary expression followed by predicates, e.g. key('k', $v)[2]. The primary part
     * is compiled recursively as a pattern, the predicates are compiled as XPath expressions, and
     * both go into one StepPatternSingleLevelExpr.
     */
    private <N, A> PatternExpr compileFilterExpr(final QmFilterCompoundExpr filterExpr, final SequenceType focus, final StaticContext env, final TypedContext<N, A> tcx) throws ExprException
    {
        final QmExpr primaryExpr = filterExpr.getPrimaryExpr();
        final ArrayList<Expr> predicates = new ArrayList<Expr>();
        for (final QmExpr predicate : filterExpr.getPredicateList())
        {
            predicates.add(m_exprCompiler.compile(predicate, focus, env, tcx).getExpr());
        }
        return new StepPatternSingleLevelExpr(compile(primaryExpr, focus, env, tcx), predicates, m_operators);
    }

    /**
     * Only fn:root, fn:key and fn:id may start a pattern, and root() is accepted whatever its
     * argument list. Every other function name fails with XPST0017, which reports the name and the
     * argument count.
     */
    private <N, A> PatternExpr compileFunctionCall(final QmFunctionCallExpr functionCall, final SequenceType focus, final StaticContext env, final TypedContext<N, A> tcx) throws ExprException
    {
        final QName name = functionCall.getName();
        if (ROOT_FUNCTION_QNAME.equals(name))
        {
            return new RootPatternExpr();
        }
        else if (KEY_FUNCTION_QNAME.equals(name))
        {
            return compileKeyPattern(functionCall, focus, env, tcx);
        }
        else if (ID_FUNCTION_QNAME.equals(name))
        {
            return compileIdPattern(functionCall, focus, env, tcx);
        }
        else
        {
            throw new XPST0017(name, functionCall.getArgs().size());
        }
    }

    /**
     * id needs exactly one argument, which is compiled as a normal expression and stored in
     * IdPatternExpr. Any other count raises XPST0017 with that count, so id('a', 'b') reports
     * arity 2.
     */
    private <N, A> PatternExpr compileIdPattern(final QmFunctionCallExpr functionCall, final SequenceType focus, final StaticContext env, final TypedContext<N, A> tcx) throws ExprException
    {
        final List<QmExpr> arguments = functionCall.getArgs();
        if (arguments.size() == 1)
        {
            final Expr idValueExpr = m_exprCompiler.compile(arguments.get(0), focus, env, tcx).getExpr();
            return new IdPatternExpr(idValueExpr);
        }
        throw new XPST0017(ID_FUNCTION_QNAME, arguments.size());
    }

    /**
     * key needs exactly two arguments: the first is resolved now into the key's QName, and the
     * second is compiled as the value expression. With one or three arguments, XPST0017 is raised
     * carrying that count.
     */
    private <N, A> PatternExpr compileKeyPattern(final QmFunctionCallExpr functionCall, final SequenceType focus, final StaticContext env, final TypedContext<N, A> tcx) throws ExprException
    {
        final List<QmExpr> arguments = functionCall.getArgs();
        if (arguments.size() == 2)
        {
            // The key name is resolved against the static context's prefixes during compilation,
            // so an unbound prefix fails here rather than at match time.
            final QName keyName = getKeyName(arguments.get(0), env);
            final Expr keyValueExpr = m_exprCompiler.compile(arguments.get(1), focus, env, tcx).getExpr();
            return new KeyPatternExpr(keyName, keyValueExpr);
        }
        throw new XPST0017(KEY_FUNCTION_QNAME, arguments.size());
    }

    /**
     * A bare predicate used as a whole pattern is compiled as one expression and wrapped so that
     * PredicatePatternExpr can evaluate it against each candidate item.
     */
    private <N, A> PatternExpr compilePredicate(final QmPredicateExpr predicate, final SequenceType focus, final StaticContext env, final TypedContext<N, A> tcx) throws ExprException
    {
        final Expr newPredicate = m_exprCompiler.compile(predicate, focus, env, tcx).getExpr();
        return new PredicatePatternExpr(newPredicate, m_operators);
    }

    /**
     * Builds a matcher that reads the path right to left. For a/b, child::b becomes the test on
     * the candidate and child reverses to parent. StepPatternExpr then receives that test, its
     * predicates, the parent direction and the pattern compiled from a, which may itself be
     * another relative path such as x/a.
     */
    private <N, A> PatternExpr compileRelativePath(final QmRelativePathExpr relativePath, final SequenceType focus, final StaticContext env, final TypedContext<N, A> tcx) throws ExprException
    {
        final QmExpr lhs = relativePath.getLHS();
        final QmExpr rhsCheck = relativePath.getRHS();
        // Only an axis step may stand to the right of the slash, since its axis is what gets
        // reversed. Anything else there raises XTSE0340 with the text of the whole path.
        if (!(rhsCheck instanceof QmAxisStepCompoundExpr))
        {
            throw new XTSE0340(relativePath.toString());
        }
        final QmAxisStepCompoundExpr rhs = (QmAxisStepCompoundExpr)rhsCheck;

        final Axis axis = rhs.getAxis();
        // Reversal runs before the lookup, so an unsupported axis surfaces from getReverseAxis and
        // not from IterableAxisLookup.
        final IterableAxis direction = IterableAxisLookup.lookupAxis(getReverseAxis(axis));
        final QmTestExpr testExpr = rhs.getNodeTest();
        final ArrayList<Expr> predicates = new ArrayList<Expr>();
        for (final QmExpr predicate : rhs.getPredicateList())
        {
            predicates.add(m_exprCompiler.compile(predicate, focus, env, tcx).getExpr());
        }
        // The left-hand side is compiled recursively with the unchanged focus type. Longer paths
        // therefore nest as a chain of StepPatternExpr objects ending in whatever the leftmost
        // part compiles to.
        final PatternExpr nextPattern = compile(lhs, focus, env, tcx);
        final PatternExpr thisPattern = getPattern(axis, testExpr);
        return new StepPatternExpr(thisPattern, predicates, direction, nextPattern, m_operators);
    }

    /**
     * Each operand is compiled as a full pattern, and the two results are combined by
     * UnionPatternExpr. The except and intersect handlers below follow the same shape with their
     * own combiners.
     */
    private <N, A> PatternExpr compileUnion(final QmUnionExpr pattern, final SequenceType focus, final StaticContext env, final TypedContext<N, A> tcx) throws ExprException
    {
        final PatternExpr lhs = compile(pattern.getLHS(), focus, env, tcx);
        final PatternExpr rhs = compile(pattern.getRHS(), focus, env, tcx);
        return new UnionPatternExpr(lhs, rhs);
    }

    /**
     * The left operand is compiled before the right, so when both are invalid the left one's error
     * is the one thrown.
     */
    private <N, A> PatternExpr compileExcept(final QmExceptExpr pattern, final SequenceType focus, final StaticContext env, final TypedContext<N, A> tcx) throws ExprException
    {
        final PatternExpr lhs = compile(pattern.getLHS(), focus, env, tcx);
        final PatternExpr rhs = compile(pattern.getRHS(), focus, env, tcx);
        return new ExceptPatternExpr(lhs, rhs);
    }

    private <N, A> PatternExpr compileIntersect(final QmIntersectExpr pattern, final SequenceType focus, final StaticContext env, final TypedContext<N, A> tcx) throws ExprException
    {
        final PatternExpr lhs = compile(pattern.getLHS(), focus, env, tcx);
        final PatternExpr rhs = compile(pattern.getRHS(), focus, env, tcx);
        return new IntersectPatternExpr(lhs, rhs);
    }

    /**
     * Turns the first argument of key() into a QName, and only a string literal is accepted: any
     * other expression ends in AssertionError. For 'orders' the result has no namespace. For
     * 'k:orders' the prefix k is looked up through the static context, passed here as a
     * PrefixResolver.
     */
    private QName getKeyName(final QmExpr arg0, final PrefixResolver resolver)
    {
        if (arg0 instanceof QmStringLiteralExpr)
        {
            final String qname = ((QmStringLiteralExpr)arg0).getStringValue();
            final String prefix = QNameSupport.getPrefix(qname);
            final String localName = QNameSupport.getLocalName(qname);
            if (prefix.length() == 0)
            {
                return new QName(localName);
            }
            else
            {
                final String uri = resolver.getNamespace(prefix);
                // An unbound prefix is an error: FONS0004 reports the full lexical name and the
                // prefix.
                if (uri == null)
                {
                    throw new FONS0004(qname, prefix);
                }
                else
                {
                    // A prefix bound to the empty URI is treated like no prefix, so the result has
                    // no namespace and the prefix is dropped.
                    if ("".equals(uri))
                    {
                        return new QName(localName);
                    }
                    else
                    {
                        return new QName(uri.toString(), localName, prefix);
                    }
                }
            }
        }
        else
        {
            throw new AssertionError();
        }
    }

    /**
     * Translates a node test into the matcher for the candidate node. Name, namespace, local-name
     * and wildcard tests take the axis's principal node kind, so one name test targets attributes
     * on the attribute axis and elements on the child axis. Text, comment, processing-instruction
     * and node() tests fix their own kind and ignore the axis.
     */
    private <N, A> PatternExpr getPattern(final Axis axis, final QmTestExpr testExpr) throws ExprException
    {
        if (testExpr instanceof QmNameNodeTest)
        {
            final QmNameNodeTest test = (QmNameNodeTest)testExpr;
            final QName name = test.getName();
            // Only the namespace URI and local part are passed on, so matching depends on the
            // expanded name and never on the prefix.
            return new NameNodeKindPatternExpr<N, A>(name.getNamespaceURI(), name.getLocalPart(), axis.getPrincipalNodeKind());
        }
        if (testExpr instanceof QmNamespaceNodeTest)
        {
            final QmNamespaceNodeTest test = (QmNamespaceNodeTest)testExpr;
            return new NamespaceNodeKindPatternExpr<N, A>(test.getNamespaceURI(), axis.getPrincipalNodeKind());
        }
        if (testExpr instanceof QmLocalNameNodeTest)
        {
            final QmLocalNameNodeTest test = (QmLocalNameNodeTest)testExpr;
            return new LocalNameNodeKindPatternExpr(test.getLocalName(), axis.getPrincipalNodeKind());
        }
        if (testExpr instanceof QmWildcardNameNodeTest)
        {
            return new StarNodeTestPatternExpr(axis.getPrincipalNodeKind());
        }
        if (testExpr instanceof QmTextNodeTest)
        {
            return new NodeKindPatternExpr(NodeKind.TEXT);
        }
        if (testExpr instanceof QmCommentNodeTest)
        {
            return new NodeKindPatternExpr(NodeKind.COMMENT);
        }
        if (testExpr instanceof QmProcessingInstructionNodeTest)
        {
            final QmProcessingInstructionNodeTest test = (QmProcessingInstructionNodeTest)testExpr;
            return new ProcessingInstructionNodePatternExpr(test.getName());
        }
        if (testExpr instanceof QmAnyNodeTest)
        {
            return new AnyNodeKindPatternExpr();
        }
        // Any other node test class is rejected with UnsupportedOperationException naming that
        // class.
        throw new UnsupportedOperationException(testExpr.getClass().getName());
    }

    /**
     * Compiles predicates and function arguments into evaluable expressions; it is created in the
     * constructor from the same resolver as m_operators.
     */
    private final GxExprQmExprCompiler m_exprCompiler;

    /**
     * Handed to every StepPatternSingleLevelExpr, StepPatternExpr and PredicatePatternExpr this
     * compiler builds.
     */
    private final OperatorResolver m_operators;
}
