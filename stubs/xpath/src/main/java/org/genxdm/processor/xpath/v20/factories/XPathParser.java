// Stand-in for org.genxdm.processor.xpath.v20.factories: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.factories;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.NodeKind;
import org.genxdm.processor.xpath.v20.sa.model.Axis;
import org.genxdm.processor.xpath.v20.sa.model.QmArithmeticExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmCompareOperator;
import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmExprFactory;
import org.genxdm.processor.xpath.v20.sa.model.QmExprStringParser;
import org.genxdm.processor.xpath.v20.sa.model.QmNodeCompExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmPatternStringParser;
import org.genxdm.processor.xpath.v20.sa.model.QmTestExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xpath.v20.SequenceTypeParser;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.ParseContext;
import org.genxdm.xpath.v20.namespace.XPathConstants;
import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xs.types.Type;

/**
 * The XPath 2.0 parser: expressions, XSLT patterns and sequence types. Every Qm node is built
 * through the factory. Expression and pattern shapes are described in the engine design note
 * (e.g. a path nests to the left, a leading / is fn:root(), // is descendant-or-self::node()).
 * Keywords are not reserved: a name is an operator only where an operator may stand.
 */
public final class XPathParser implements QmExprStringParser, QmPatternStringParser, SequenceTypeParser {
    private static final String FN = XPathConstants.XPATH_FUNCTIONS_NS_URI;
    private static final List<String> GENERAL = Arrays.asList("=", "!=", "<", "<=", ">", ">=");
    private static final List<String> VALUE = Arrays.asList("eq", "ne", "lt", "le", "gt", "ge");
    private static final List<String> NODE = Arrays.asList("is", "<<", ">>");
    private static final List<String> MULTIPLY = Arrays.asList("*", "div", "idiv", "mod");
    /** Names that are never function names when a '(' follows. */
    private static final List<String> RESERVED = Arrays.asList("attribute", "comment", "document-node", "element", "empty-sequence", "if", "item",
        "node", "processing-instruction", "schema-attribute", "schema-element", "text", "typeswitch");
    private static final List<String> KIND_TESTS = Arrays.asList("attribute", "comment", "document-node", "element", "node", "processing-instruction",
        "schema-attribute", "schema-element", "text");
    private static final String[] SYMBOLS = {"//", "..", "::", "!=", "<=", ">=", "<<", ">>", "(", ")", "[", "]", ",", "/", "@", ".", "=", "<", ">", "+", "-", "*", "|", "?", "$"};

    private final QmExprFactory m_factory;
    private final boolean m_pattern;

    /** With pattern set, parse accepts only the pattern grammar. */
    public XPathParser(final QmExprFactory factory, final boolean pattern) {
        m_factory = factory;
        m_pattern = pattern;
    }

    @Override
    public QmExpr parse(final String text, final ParseContext env, final TypesBridge typesBridge, final ComponentProvider components) {
        final Run run = new Run(text, env, typesBridge, components, m_pattern ? Err.XTSE0340 : Err.XPST0003);
        final QmExpr result = m_pattern ? run.pattern() : run.expr();
        run.end();
        return result;
    }

    @Override
    public <N, A> SequenceType parse(final String sequenceType, final ParseContext env, final TypedContext<N, A> tcx) {
        final Run run = new Run(sequenceType, env, tcx.getTypesBridge(), tcx.getSchema().getComponentProvider(), Err.XPST0003);
        final SequenceType result = run.sequenceType();
        run.end();
        return result;
    }

    /** A token: kind N name, P prefix:*, L *:local, S string, I integer, D decimal, E double, O symbol, X end. */
    private record Tok(char kind, String text, int start, int end) {
    }

    /** The state of one parse. */
    private final class Run {
        private final String m_text;
        private final ParseContext m_env;
        private final TypesBridge m_types;
        private final ComponentProvider m_components;
        private final Err m_syntax;
        private final List<Tok> m_toks = new ArrayList<>();
        private int m_p;
        /** Set by elementOrAttributeTest: the name (null for any) and the type annotation (null for none). */
        private QName m_kindName;
        private SequenceType m_kindType;
        /** Set by nodeTest when the step needs the predicate `. instance of m_check`. */
        private SequenceType m_check;

        Run(final String text, final ParseContext env, final TypesBridge types, final ComponentProvider components, final Err syntax) {
            m_text = text;
            m_env = env;
            m_types = types;
            m_components = components;
            m_syntax = syntax;
            lex();
        }

        // ---- lexer

        private void lex() {
            final String s = m_text;
            final int n = s.length();
            int i = 0;
            while (true) {
                i = skip(i);
                if (i >= n) {
                    m_toks.add(new Tok('X', "", n, n));
                    return;
                }
                final int start = i;
                final char c = s.charAt(i);
                if (c == '"' || c == '\'') {
                    final StringBuilder sb = new StringBuilder();
                    for (i++; ; i++) {
                        if (i >= n) {
                            throw error(m_syntax, "unterminated string literal", start);
                        }
                        if (s.charAt(i) == c) {
                            if (i + 1 < n && s.charAt(i + 1) == c) {
                                i++;
                            } else {
                                break;
                            }
                        }
                        sb.append(s.charAt(i));
                    }
                    m_toks.add(new Tok('S', sb.toString(), start, ++i));
                } else if (digit(s, i) || c == '.' && digit(s, i + 1)) {
                    char kind = 'I';
                    i = digits(i);
                    if (i < n && s.charAt(i) == '.') {
                        kind = 'D';
                        i = digits(i + 1);
                    }
                    if (i < n && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
                        final int j = i + 1 < n && (s.charAt(i + 1) == '+' || s.charAt(i + 1) == '-') ? i + 2 : i + 1;
                        if (!digit(s, j)) {
                            throw error(m_syntax, "malformed number", start);
                        }
                        kind = 'E';
                        i = digits(j);
                    }
                    if (i < n && nameStart(i)) {
                        throw error(m_syntax, "a number must not be followed directly by a name", start);
                    }
                    m_toks.add(new Tok(kind, s.substring(start, i), start, i));
                } else if (nameStart(i)) {
                    i = nameEnd(i);
                    if (i + 1 < n && s.charAt(i) == ':' && s.charAt(i + 1) == '*') {
                        m_toks.add(new Tok('P', s.substring(start, i), start, i += 2));
                    } else if (i + 1 < n && s.charAt(i) == ':' && nameStart(i + 1)) {
                        i = nameEnd(i + 1);
                        m_toks.add(new Tok('N', s.substring(start, i), start, i));
                    } else {
                        m_toks.add(new Tok('N', s.substring(start, i), start, i));
                    }
                } else if (c == '*' && i + 2 < n && s.charAt(i + 1) == ':' && nameStart(i + 2)) {
                    i = nameEnd(i + 2);
                    m_toks.add(new Tok('L', s.substring(start + 2, i), start, i));
                } else {
                    String sym = null;
                    for (final String candidate : SYMBOLS) {
                        if (s.startsWith(candidate, i)) {
                            sym = candidate;
                            break;
                        }
                    }
                    if (sym == null) {
                        throw error(m_syntax, "unexpected character '" + s.substring(i, i + Character.charCount(s.codePointAt(i))) + "'", i);
                    }
                    i += sym.length();
                    m_toks.add(new Tok('O', sym, start, i));
                }
            }
        }

        /** Skips whitespace and (nested) comments. */
        private int skip(int i) {
            final String s = m_text;
            while (true) {
                while (i < s.length() && " \t\r\n".indexOf(s.charAt(i)) >= 0) {
                    i++;
                }
                if (!s.startsWith("(:", i)) {
                    return i;
                }
                final int start = i;
                int depth = 0;
                do {
                    if (i >= s.length()) {
                        throw error(m_syntax, "unterminated comment", start);
                    }
                    if (s.startsWith("(:", i)) {
                        depth++;
                        i += 2;
                    } else if (s.startsWith(":)", i)) {
                        depth--;
                        i += 2;
                    } else {
                        i++;
                    }
                } while (depth > 0);
            }
        }

        private boolean digit(final String s, final int i) {
            return i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9';
        }

        private int digits(int i) {
            while (digit(m_text, i)) {
                i++;
            }
            return i;
        }

        private boolean nameStart(final int i) {
            if (i >= m_text.length()) {
                return false;
            }
            final int c = m_text.codePointAt(i);
            return c == '_' || Character.isLetter(c) || c > 0x7F && Character.isUnicodeIdentifierStart(c);
        }

        private int nameEnd(int i) {
            while (i < m_text.length()) {
                final int c = m_text.codePointAt(i);
                if (!(c == '-' || c == '.' || c == '_' || c == 0xB7 || Character.isLetterOrDigit(c) || c > 0x7F && Character.isUnicodeIdentifierPart(c))) {
                    break;
                }
                i += Character.charCount(c);
            }
            return i;
        }

        // ---- token helpers

        private Tok tok(final int ahead) {
            return m_toks.get(Math.min(m_p + ahead, m_toks.size() - 1));
        }

        private boolean is(final int ahead, final String symbol) {
            final Tok t = tok(ahead);
            return t.kind == 'O' && t.text.equals(symbol);
        }

        private boolean is(final String symbol) {
            return is(0, symbol);
        }

        private boolean isName(final int ahead, final String name) {
            final Tok t = tok(ahead);
            return t.kind == 'N' && t.text.equals(name);
        }

        /** The token's text when it is a symbol or a name (an operator candidate), else "". */
        private String op() {
            final Tok t = tok(0);
            return t.kind == 'O' || t.kind == 'N' ? t.text : "";
        }

        private boolean accept(final String symbol) {
            if (is(symbol)) {
                m_p++;
                return true;
            }
            return false;
        }

        private boolean acceptName(final String name) {
            if (isName(0, name)) {
                m_p++;
                return true;
            }
            return false;
        }

        private boolean acceptNames(final String first, final String second) {
            if (isName(0, first) && isName(1, second)) {
                m_p += 2;
                return true;
            }
            return false;
        }

        private void expect(final String symbol) {
            if (!accept(symbol)) {
                throw syntax("expected '" + symbol + "'");
            }
        }

        private void expectName(final String name) {
            if (!acceptName(name)) {
                throw syntax("expected '" + name + "'");
            }
        }

        void end() {
            if (tok(0).kind != 'X') {
                throw syntax("expected the end");
            }
        }

        private ConcreteErrException syntax(final String what) {
            final Tok t = tok(0);
            return error(m_syntax, what + ", found " + (t.kind == 'X' ? "the end" : "'" + m_text.substring(t.start, t.end) + "'"), t.start);
        }

        private ConcreteErrException error(final Err code, final String what, final int start) {
            return new ConcreteErrException(what + " at position " + (start + 1) + " in \"" + m_text + "\"", code);
        }

        // ---- names

        private String elementNamespace() {
            final String uri = m_env.getEmulation() == Emulation.LEGACY ? null : m_env.getDefaultNamespaceForElementAndTypeNames();
            return uri == null ? "" : uri;
        }

        /** The current name token as a QName; an unprefixed name takes defaultNs. */
        private QName qname(final String defaultNs) {
            final Tok t = tok(0);
            if (t.kind != 'N') {
                throw syntax("expected a name");
            }
            m_p++;
            final int colon = t.text.indexOf(':');
            if (colon < 0) {
                return new QName(defaultNs, t.text);
            }
            return new QName(namespace(t.text.substring(0, colon), t), t.text.substring(colon + 1), t.text.substring(0, colon));
        }

        private String namespace(final String prefix, final Tok t) {
            final String uri = m_env.getNamespace(prefix);
            if (uri == null) {
                throw error(Err.XPST0081, "the prefix '" + prefix + "' is not bound", t.start);
            }
            return uri;
        }

        private QName varName() {
            expect("$");
            return qname("");
        }

        // ---- expressions

        QmExpr expr() {
            QmExpr e = single();
            while (accept(",")) {
                e = m_factory.comma(e, single());
            }
            return e;
        }

        private QmExpr single() {
            if (is(1, "$") && (isName(0, "for") || isName(0, "some") || isName(0, "every"))) {
                final String kw = tok(0).text;
                m_p++;
                return binding(kw.equals("for"), kw.equals("every"));
            }
            if (isName(0, "if") && is(1, "(")) {
                m_p += 2;
                final QmExpr test = expr();
                expect(")");
                expectName("then");
                final QmExpr then = single();
                expectName("else");
                return m_factory.ifThenElse(test, then, single());
            }
            QmExpr e = and();
            while (acceptName("or")) {
                e = m_factory.logical(false, e, and());
            }
            return e;
        }

        /** One clause of for/some/every; further clauses nest in the body. */
        private QmExpr binding(final boolean isFor, final boolean every) {
            final QName var = varName();
            final QName at = isFor && acceptName("at") ? varName() : null;
            expectName("in");
            final QmExpr in = single();
            final QmExpr body;
            if (accept(",")) {
                body = binding(isFor, every);
            } else {
                expectName(isFor ? "return" : "satisfies");
                body = single();
            }
            return isFor ? m_factory.flwor(var, at, in, body) : m_factory.quantified(every, var, in, body);
        }

        private QmExpr and() {
            QmExpr e = comparison();
            while (acceptName("and")) {
                e = m_factory.logical(true, e, comparison());
            }
            return e;
        }

        /** Comparisons do not chain, except in XPath 1.0 compatibility. */
        private QmExpr comparison() {
            QmExpr e = range();
            do {
                final String op = op();
                final int general = GENERAL.indexOf(op), value = VALUE.indexOf(op), node = NODE.indexOf(op);
                if (general < 0 && value < 0 && node < 0) {
                    return e;
                }
                m_p++;
                final QmExpr rhs = range();
                if (general >= 0) {
                    e = m_factory.generalComp(QmCompareOperator.values()[general], e, rhs);
                } else if (value >= 0) {
                    e = m_factory.valueComp(QmCompareOperator.values()[value], e, rhs);
                } else {
                    e = m_factory.nodeComp(QmNodeCompExpr.Operator.values()[node], e, rhs);
                }
            } while (m_env.getEmulation() == Emulation.LEGACY);
            return e;
        }

        private QmExpr range() {
            final QmExpr e = additive();
            return acceptName("to") ? m_factory.range(e, additive()) : e;
        }

        private QmExpr additive() {
            QmExpr e = multiplicative();
            while (is("+") || is("-")) {
                final boolean plus = is("+");
                m_p++;
                e = m_factory.arithmetic(plus ? QmArithmeticExpr.Operator.ADD : QmArithmeticExpr.Operator.SUBTRACT, e, multiplicative());
            }
            return e;
        }

        private QmExpr multiplicative() {
            QmExpr e = union();
            for (int k; (k = MULTIPLY.indexOf(op())) >= 0 && (k == 0) == (tok(0).kind == 'O'); ) {
                m_p++;
                e = m_factory.arithmetic(QmArithmeticExpr.Operator.values()[k + 2], e, union());
            }
            return e;
        }

        private QmExpr union() {
            QmExpr e = intersectExcept();
            while (accept("|") || acceptName("union")) {
                e = m_factory.union(e, intersectExcept());
            }
            return e;
        }

        private QmExpr intersectExcept() {
            QmExpr e = instanceOf();
            while (true) {
                if (acceptName("intersect")) {
                    e = m_factory.intersect(e, instanceOf());
                } else if (acceptName("except")) {
                    e = m_factory.except(e, instanceOf());
                } else {
                    return e;
                }
            }
        }

        private QmExpr instanceOf() {
            QmExpr e = unary();
            if (acceptNames("cast", "as")) {
                final QName type = atomicTypeName();
                e = m_factory.cast(e, type, accept("?"));
            }
            if (acceptNames("castable", "as")) {
                final QName type = atomicTypeName();
                e = m_factory.castable(e, type, accept("?"));
            }
            if (acceptNames("treat", "as")) {
                e = m_factory.treat(e, sequenceType());
            }
            if (acceptNames("instance", "of")) {
                e = m_factory.instanceOf(e, sequenceType());
            }
            return e;
        }

        private QmExpr unary() {
            if (is("-") || is("+")) {
                final boolean minus = is("-");
                m_p++;
                return m_factory.unary(minus, unary());
            }
            return path();
        }

        private QmExpr path() {
            if (accept("/")) {
                final QmExpr root = root();
                return startsStep() ? relative(root) : root;
            }
            if (accept("//")) {
                return relative(descendants(root()));
            }
            return relative(null);
        }

        private boolean startsStep() {
            final Tok t = tok(0);
            return "NPLSIDE".indexOf(t.kind) >= 0 || t.kind == 'O' && "*@...$(".contains(t.text);
        }

        /** Steps after lhs (or from the first step when lhs is null), joined by / and //. */
        private QmExpr relative(final QmExpr lhs) {
            QmExpr e = lhs == null ? step() : m_factory.relativePath(lhs, step());
            while (true) {
                if (accept("/")) {
                    e = m_factory.relativePath(e, step());
                } else if (accept("//")) {
                    e = m_factory.relativePath(descendants(e), step());
                } else {
                    return e;
                }
            }
        }

        private QmExpr root() {
            return m_factory.functionCall(new QName(FN, "root"), new ArrayList<>());
        }

        private QmExpr descendants(final QmExpr lhs) {
            return m_factory.relativePath(lhs, m_factory.axisStepCompound(Axis.DESCENDANT_OR_SELF, m_factory.anyNodeTest(), new ArrayList<>()));
        }

        private QmExpr step() {
            final Tok t = tok(0);
            if (accept("..")) {
                return m_factory.axisStepCompound(Axis.PARENT, m_factory.anyNodeTest(), predicates(new ArrayList<>()));
            }
            if (accept(".")) {
                return filter(m_factory.contextItem());
            }
            if (accept("@")) {
                return axisStep(Axis.ATTRIBUTE);
            }
            if (t.kind == 'N' && is(1, "::")) {
                final Axis axis = Axis.forName(t.text);
                if (axis == null) {
                    throw syntax("unknown axis");
                }
                m_p += 2;
                return axisStep(axis);
            }
            if (t.kind == 'N' && is(1, "(") && !KIND_TESTS.contains(t.text)) {
                if (RESERVED.contains(t.text)) {
                    throw syntax("'" + t.text + "(' is not allowed here");
                }
                return filter(call());
            }
            if ("NPL".indexOf(t.kind) >= 0 || is("*")) {
                return axisStep(defaultAxis());
            }
            return filter(primary());
        }

        private Axis defaultAxis() {
            return (isName(0, "attribute") || isName(0, "schema-attribute")) && is(1, "(") ? Axis.ATTRIBUTE : Axis.CHILD;
        }

        private QmExpr axisStep(final Axis axis) {
            final QmTestExpr test = nodeTest(axis);
            final List<QmExpr> predicates = new ArrayList<>();
            if (m_check != null) {
                predicates.add(m_factory.instanceOf(m_factory.contextItem(), m_check));
                m_check = null;
            }
            return m_factory.axisStepCompound(axis, test, predicates(predicates));
        }

        private List<QmExpr> predicates(final List<QmExpr> list) {
            while (accept("[")) {
                list.add(expr());
                expect("]");
            }
            return list;
        }

        private QmExpr filter(final QmExpr primary) {
            final List<QmExpr> predicates = predicates(new ArrayList<>());
            return predicates.isEmpty() ? primary : m_factory.filterCompound(primary, predicates);
        }

        private QmExpr call() {
            final String ns = m_env.getDefaultNamespaceForFunctionNames();
            final QName name = qname(ns == null ? FN : ns);
            expect("(");
            final List<QmExpr> args = new ArrayList<>();
            if (!accept(")")) {
                do {
                    args.add(single());
                } while (accept(","));
                expect(")");
            }
            return m_factory.functionCall(name, args);
        }

        private QmExpr primary() {
            final Tok t = tok(0);
            switch (t.kind) {
                case 'S':
                    m_p++;
                    return m_factory.stringLiteral(t.text);
                case 'I':
                    m_p++;
                    return m_factory.integerLiteral(new BigInteger(t.text));
                case 'D':
                    m_p++;
                    return m_factory.decimalLiteral(new BigDecimal(t.text));
                case 'E':
                    m_p++;
                    return m_factory.doubleLiteral(Double.parseDouble(t.text));
                default:
            }
            if (is("$")) {
                return m_factory.variableReference(varName());
            }
            if (accept("(")) {
                if (accept(")")) {
                    return m_factory.emptySequence();
                }
                final QmExpr e = expr();
                expect(")");
                return m_factory.parenthesized(e);
            }
            throw syntax("expected an expression");
        }

        // ---- node tests

        private QmTestExpr nodeTest(final Axis axis) {
            final Tok t = tok(0);
            if (accept("*")) {
                return m_factory.wildcardNameNodeTest();
            }
            if (t.kind == 'P') {
                m_p++;
                return m_factory.namespaceNodeTest(namespace(t.text, t));
            }
            if (t.kind == 'L') {
                m_p++;
                return m_factory.localNameNodeTest(t.text);
            }
            if (t.kind == 'N' && is(1, "(") && KIND_TESTS.contains(t.text)) {
                return kindTest(axis);
            }
            return m_factory.nameNodeTest(qname(axis.getPrincipalNodeKind() == NodeKind.ELEMENT ? elementNamespace() : ""));
        }

        /**
         * node(), text(), comment() and processing-instruction() have their own tests. element()
         * and attribute() on an axis of that principal kind become name tests or *; anything
         * else tests node() and asks for the predicate `. instance of T` (m_check).
         */
        private QmTestExpr kindTest(final Axis axis) {
            final String kw = tok(0).text;
            switch (kw) {
                case "node":
                case "text":
                case "comment":
                    m_p += 2;
                    expect(")");
                    return kw.equals("node") ? m_factory.anyNodeTest() : kw.equals("text") ? m_factory.textNodeTest() : m_factory.commentNodeTest();
                case "processing-instruction":
                    m_p += 2;
                    final String name = piName();
                    expect(")");
                    return m_factory.processingInstructionNodeTest(name);
                default:
            }
            final SequenceType type = itemType();
            final NodeKind kind = kw.endsWith("element") ? NodeKind.ELEMENT : kw.endsWith("attribute") ? NodeKind.ATTRIBUTE : NodeKind.DOCUMENT;
            if (kind != axis.getPrincipalNodeKind()) {
                m_check = type;
                return m_factory.anyNodeTest();
            }
            if (m_kindType != null || kw.startsWith("schema-")) {
                m_check = type;
            }
            return m_kindName == null ? m_factory.wildcardNameNodeTest() : m_factory.nameNodeTest(m_kindName);
        }

        private String piName() {
            final Tok t = tok(0);
            if (t.kind == 'S' || t.kind == 'N' && t.text.indexOf(':') < 0) {
                m_p++;
                return t.text.trim();
            }
            return null;
        }

        // ---- sequence types

        SequenceType sequenceType() {
            if (isName(0, "empty-sequence") && is(1, "(")) {
                m_p += 2;
                expect(")");
                return m_types.emptyType();
            }
            final SequenceType type = itemType();
            if (accept("?")) {
                return m_types.optional(type);
            }
            if (accept("*")) {
                return m_types.zeroOrMore(type);
            }
            return accept("+") ? m_types.oneOrMore(type) : type;
        }

        private SequenceType itemType() {
            final Tok t = tok(0);
            if (t.kind != 'N') {
                throw syntax("expected a sequence type");
            }
            if (!is(1, "(")) {
                final Type type = m_components.getTypeDefinition(qname(elementNamespace()));
                if (!(type instanceof AtomicType)) {
                    throw error(Err.XPST0051, "'" + t.text + "' is not an atomic type", t.start);
                }
                return type;
            }
            m_p += 2;
            final SequenceType type;
            switch (t.text) {
                case "item":
                    type = m_types.itemType();
                    break;
                case "node":
                    type = m_types.nodeType();
                    break;
                case "text":
                    type = m_types.textType();
                    break;
                case "comment":
                    type = m_types.commentType();
                    break;
                case "processing-instruction":
                    type = m_types.processingInstructionType(piName());
                    break;
                case "document-node":
                    if (is(")")) {
                        type = m_types.documentType(null);
                    } else if ((isName(0, "element") || isName(0, "schema-element")) && is(1, "(")) {
                        type = m_types.documentType(itemType());
                    } else {
                        throw syntax("expected element(...) or schema-element(...)");
                    }
                    break;
                case "element":
                case "schema-element":
                    elementOrAttributeTest(true, t.text.startsWith("schema-"));
                    type = m_types.elementType(m_kindName, m_kindType, true);
                    break;
                case "attribute":
                case "schema-attribute":
                    elementOrAttributeTest(false, t.text.startsWith("schema-"));
                    type = m_types.attributeType(m_kindName, m_kindType);
                    break;
                default:
                    m_p -= 2;
                    throw syntax("unknown item type");
            }
            expect(")");
            return type;
        }

        /** The arguments of element(...) or attribute(...): (name|*)? (, type ?)? ; schema-*(name). */
        private void elementOrAttributeTest(final boolean element, final boolean schema) {
            m_kindName = null;
            m_kindType = null;
            if (is(")") && !schema) {
                return;
            }
            if (schema || !accept("*")) {
                m_kindName = qname(element ? elementNamespace() : "");
            }
            if (!schema && accept(",")) {
                final Tok t = tok(0);
                m_kindType = m_components.getTypeDefinition(qname(elementNamespace()));
                if (m_kindType == null) {
                    throw error(Err.XPST0008, "the type '" + t.text + "' is not defined", t.start);
                }
                if (element) {
                    accept("?");
                }
            }
        }

        private QName atomicTypeName() {
            final Tok t = tok(0);
            final QName name = qname(elementNamespace());
            if (!(m_components.getTypeDefinition(name) instanceof AtomicType)) {
                throw error(Err.XPST0051, "'" + t.text + "' is not an atomic type", t.start);
            }
            return name;
        }

        // ---- patterns

        QmExpr pattern() {
            QmExpr p = pathPattern();
            while (accept("|")) {
                p = m_factory.union(p, pathPattern());
            }
            return p;
        }

        private QmExpr pathPattern() {
            if (accept("/")) {
                final Tok t = tok(0);
                return "NPL".indexOf(t.kind) >= 0 || is("*") || is("@") ? relativePattern(root()) : root();
            }
            if (accept("//")) {
                return relativePattern(descendants(root()));
            }
            if ((isName(0, "id") || isName(0, "key")) && is(1, "(")) {
                final boolean key = isName(0, "key");
                m_p += 2;
                final List<QmExpr> args = new ArrayList<>();
                if (key) {
                    if (tok(0).kind != 'S') {
                        throw syntax("expected a string literal");
                    }
                    args.add(primary());
                    expect(",");
                }
                final Tok t = tok(0);
                if (!(is("$") || t.kind == 'S' || key && "IDE".indexOf(t.kind) >= 0)) {
                    throw syntax("expected a literal or a variable reference");
                }
                args.add(primary());
                expect(")");
                final QmExpr call = m_factory.functionCall(new QName(FN, key ? "key" : "id"), args);
                if (accept("/")) {
                    return relativePattern(call);
                }
                return accept("//") ? relativePattern(descendants(call)) : call;
            }
            if (isName(0, "document-node") && is(1, "(")) {
                final List<QmExpr> predicates = new ArrayList<>();
                final boolean plain = is(2, ")");
                final SequenceType type = itemType();
                if (!plain) {
                    predicates.add(m_factory.instanceOf(m_factory.contextItem(), type));
                }
                predicates(predicates);
                return predicates.isEmpty() ? root() : m_factory.filterCompound(root(), predicates);
            }
            return relativePattern(null);
        }

        private QmExpr relativePattern(final QmExpr lhs) {
            QmExpr e = lhs == null ? patternStep() : m_factory.relativePath(lhs, patternStep());
            while (true) {
                if (accept("/")) {
                    e = m_factory.relativePath(e, patternStep());
                } else if (accept("//")) {
                    e = m_factory.relativePath(descendants(e), patternStep());
                } else {
                    return e;
                }
            }
        }

        private QmExpr patternStep() {
            final Tok t = tok(0);
            if (accept("@")) {
                return axisStep(Axis.ATTRIBUTE);
            }
            if (t.kind == 'N' && is(1, "::")) {
                if (!t.text.equals("child") && !t.text.equals("attribute")) {
                    throw syntax("only the child and attribute axes are allowed in a pattern");
                }
                m_p += 2;
                return axisStep(Axis.forName(t.text));
            }
            if ("NPL".indexOf(t.kind) >= 0 && !(t.kind == 'N' && is(1, "(") && !KIND_TESTS.contains(t.text)) || is("*")) {
                return axisStep(defaultAxis());
            }
            throw syntax("expected a pattern step");
        }
    }
}
