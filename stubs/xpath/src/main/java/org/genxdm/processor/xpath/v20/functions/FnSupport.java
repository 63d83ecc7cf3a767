// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import javax.xml.XMLConstants;
import org.genxdm.Model;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.operators.XPath2OperatorResolver;
import org.genxdm.processor.xpath.v20.widget.XNumberFnWidget;
import org.genxdm.processor.xpath.v20.widget.XStringFnWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * Argument readers and helpers shared by the fn: implementations. An argument index past the
 * call's arguments stands for the context item (string(), name(), number() ...).
 */
final class FnSupport {
    static final XPath2OperatorResolver OPERATORS = new XPath2OperatorResolver();

    private FnSupport() {
    }

    /** The node argument (LEGACY: the first node), or the context node; null for empty. */
    static <N, A> N node(final Expr[] args, final int i, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        if (i >= args.length) {
            final Item<N, A> item = focus.getContextItem();
            if (!item.isNode()) {
                throw new ConcreteErrException("the context item is not a node", Err.XPTY0004);
            }
            return item.node();
        }
        return env.getEmulation() == Emulation.LEGACY ? GxSupport.getFirst(args[i].nodeSet(focus, env, tcx)) : args[i].node(focus, env, tcx);
    }

    static String nonNull(final String s) {
        return s == null ? "" : s;
    }

    /** fn:string of the argument ("" for empty), or of the context item. */
    static <N, A> String string(final Expr[] args, final int i, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        if (i < args.length) {
            return args[i].stringFunction(focus, env, tcx);
        }
        final Item<N, A> item = focus.getContextItem();
        return item.isNode() ? tcx.getModel().getStringValue(item.node()) : XStringFnWidget.convertAtomToString(item.atom(), env, env.getEmulation(), tcx.getAtomBridge());
    }

    /** fn:number of the argument (NaN for empty), or of the context item. */
    static <N, A> double number(final Expr[] args, final int i, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        if (i < args.length) {
            return args[i].numberFunction(focus, env, tcx);
        }
        final Item<N, A> item = focus.getContextItem();
        final A atom = item.isNode() ? GxSupport.getFirst(tcx.getModel().getValue(item.node())) : item.atom();
        return XNumberFnWidget.convertAtomToNumber(atom, env, env.getEmulation(), env.getSpillagePolicy(), tcx.getAtomBridge());
    }

    /** The namespace a prefix is bound to in scope of the element (declared on it or an ancestor), or null. */
    static <N> String namespaceForPrefix(final Model<N> model, final N element, final String prefix) {
        if (prefix.equals(XMLConstants.XML_NS_PREFIX)) {
            return XMLConstants.XML_NS_URI;
        }
        for (N node = element; node != null; node = model.getParent(node)) {
            final String uri = model.getNamespaceForPrefix(node, prefix);
            if (uri != null) {
                return uri;
            }
        }
        return null;
    }

    /** The string of an atom in the context's emulation. */
    static <N, A> String string(final A atom, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return XStringFnWidget.convertAtomToString(atom, env, env.getEmulation(), tcx.getAtomBridge());
    }

    /** A URI argument resolved against the static base URI. */
    static <N, A> String resolve(final String uri, final DynamicContext<N, A> env) {
        final URI base = env.getBaseURI();
        try {
            return base == null || uri.isEmpty() ? uri : base.resolve(new URI(uri)).toString();
        } catch (final Exception e) {
            throw new ConcreteErrException(e, Err.FODC0005);
        }
    }

    /** An XPath regular expression as a Java pattern: flags s m i x (whitespace dropped outside classes), \i \c, [a-[b]] subtraction. */
    static Pattern regex(final String pattern, final String flags) {
        int options = 0;
        for (final char flag : flags.toCharArray()) {
            final int index = "smix".indexOf(flag);
            if (index < 0) {
                throw new ConcreteErrException("invalid regular expression flags '" + flags + "'", Err.FORX0001);
            }
            options |= new int[]{Pattern.DOTALL, Pattern.MULTILINE, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE, 0}[index];
        }
        final boolean extended = flags.indexOf('x') >= 0;
        final StringBuilder sb = new StringBuilder();
        int depth = 0;
        for (int i = 0; i < pattern.length(); i++) {
            final char c = pattern.charAt(i);
            if (extended && depth == 0 && " \t\r\n".indexOf(c) >= 0) {
                continue;
            }
            if (c == '\\' && i + 1 < pattern.length()) {
                final char e = pattern.charAt(++i);
                final String name = depth > 0 ? "" : "[";
                final String end = depth > 0 ? "" : "]";
                switch (e) {
                case 'i':
                    sb.append(name).append("\\p{L}_:").append(end);
                    break;
                case 'c':
                    sb.append(name).append("\\p{L}\\p{Nd}\\p{Mn}._:\\-\u00B7").append(end);
                    break;
                case 'I':
                    sb.append("[^\\p{L}_:]");
                    break;
                case 'C':
                    sb.append("[^\\p{L}\\p{Nd}\\p{Mn}._:\\-\u00B7]");
                    break;
                case 'p':
                case 'P':
                    sb.append('\\').append(e);
                    if (pattern.startsWith("{Is", i + 1)) {
                        sb.append("{In");
                        i += 3;
                    }
                    break;
                default:
                    sb.append(c).append(e);
                }
            } else if (c == '[') {
                if (depth > 0 && sb.length() > 0 && sb.charAt(sb.length() - 1) == '-') {
                    sb.setLength(sb.length() - 1);
                    sb.append("&&[^");
                } else {
                    sb.append(c);
                }
                depth++;
            } else if (c == ']' && depth > 0) {
                depth--;
                sb.append(c);
            } else {
                sb.append(c);
            }
        }
        try {
            // Java-only syntax that passes through the translation unchanged still compiles in
            // this stub, such as (?=...) lookahead or (?i) inline flags. An XPath 2.0 processor
            // rejects such a pattern with FORX0002.
            return Pattern.compile(sb.toString(), options);
        } catch (final PatternSyntaxException e) {
            throw new ConcreteErrException(e, Err.FORX0002);
        }
    }

    /** A matcher that must not match the empty string (replace, tokenize). */
    static Matcher nonEmptyMatcher(final String input, final String pattern, final String flags) {
        final Pattern p = regex(pattern, flags);
        if (p.matcher("").matches()) {
            throw new ConcreteErrException("the pattern '" + pattern + "' matches the empty string", Err.FORX0003);
        }
        return p.matcher(input);
    }

    /** fn:replace: $n is group n (empty past the last group; digits taken while a group exists), \$ and \\ are literal. */
    static String replace(final String input, final String pattern, final String replacement, final String flags) {
        final Matcher m = nonEmptyMatcher(input, pattern, flags);
        final StringBuffer sb = new StringBuffer();
        while (m.find()) {
            final StringBuilder r = new StringBuilder();
            for (int i = 0; i < replacement.length(); i++) {
                final char c = replacement.charAt(i);
                if (c == '\\') {
                    if (i + 1 >= replacement.length() || "\\$".indexOf(replacement.charAt(i + 1)) < 0) {
                        throw new ConcreteErrException("invalid replacement string '" + replacement + "'", Err.FORX0004);
                    }
                    r.append(replacement.charAt(++i));
                } else if (c == '$') {
                    if (i + 1 >= replacement.length() || !Character.isDigit(replacement.charAt(i + 1))) {
                        throw new ConcreteErrException("invalid replacement string '" + replacement + "'", Err.FORX0004);
                    }
                    int group = replacement.charAt(++i) - '0';
                    while (i + 1 < replacement.length() && Character.isDigit(replacement.charAt(i + 1)) && group * 10 + replacement.charAt(i + 1) - '0' <= m.groupCount()) {
                        group = group * 10 + replacement.charAt(++i) - '0';
                    }
                    if (group <= m.groupCount() && m.group(group) != null) {
                        r.append(m.group(group));
                    }
                } else {
                    r.append(c);
                }
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(r.toString()));
        }
        return m.appendTail(sb).toString();
    }

    /** Percent-encodes, as UTF-8, every character that keep does not list (characters past ASCII always). */
    static String encode(final String s, final String keep, final boolean alnum) {
        final StringBuilder sb = new StringBuilder();
        for (final byte b : s.getBytes(StandardCharsets.UTF_8)) {
            final char c = (char) (b & 0xFF);
            if (c < 0x7F && (keep.indexOf(c) >= 0 || alnum && Character.isLetterOrDigit(c))) {
                sb.append(c);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16))).append(Character.toUpperCase(Character.forDigit(c & 0xF, 16)));
            }
        }
        return sb.toString();
    }
}
