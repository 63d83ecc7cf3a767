// Stand-in for org.genxdm.xslt.v20.model.common: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.common;

import java.util.ArrayList;
import java.util.List;
import org.genxdm.processor.xpath.v20.sa.model.GxXPathParseToolkit;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.ParseContext;

/**
 * An attribute value template: literal text and {expression} parts in order.
 */
public final class TmAVT {
    private final List<TmAVTPart> m_parts;

    public TmAVT(final List<TmAVTPart> parts) {
        m_parts = parts;
    }

    public List<TmAVTPart> getParts() {
        return m_parts;
    }

    /** True when there is no expression part. */
    public boolean isConstant() {
        for (final TmAVTPart part : m_parts) {
            if (part.isExpression()) {
                return false;
            }
        }
        return true;
    }

    /** The text of a constant template. */
    public String constantValue() {
        final StringBuilder sb = new StringBuilder();
        for (final TmAVTPart part : m_parts) {
            sb.append(part.stringValue());
        }
        return sb.toString();
    }

    /**
     * Splits a template into literal text and expressions, parsing each expression. {{ and }}
     * stand for { and }; a brace inside a string literal of an expression does not end it. An
     * unclosed { is XTSE0350, a lone } is XTSE0370.
     */
    public static <N, A> TmAVT parseAVT(final String avt, final ParseContext env, final TypedContext<N, A> tcx, final GxXPathParseToolkit toolkit) {
        final List<TmAVTPart> parts = new ArrayList<>();
        final StringBuilder text = new StringBuilder();
        final int length = avt.length();
        int i = 0;
        while (i < length) {
            final char c = avt.charAt(i);
            if (c == '{' && i + 1 < length && avt.charAt(i + 1) == '{') {
                text.append('{');
                i += 2;
            } else if (c == '}') {
                if (i + 1 < length && avt.charAt(i + 1) == '}') {
                    text.append('}');
                    i += 2;
                } else {
                    throw new ConcreteErrException("'}' must be written '}}' in \"" + avt + "\"", Err.XTSE0370);
                }
            } else if (c == '{') {
                final int end = endOfExpression(avt, i + 1);
                if (text.length() > 0) {
                    parts.add(new TmAVTPart(text.toString()));
                    text.setLength(0);
                }
                final String source = avt.substring(i + 1, end);
                parts.add(new TmAVTPart(toolkit.newExprStringParser().parse(source, env, tcx.getTypesBridge(), tcx.getSchema().getComponentProvider())));
                i = end + 1;
            } else {
                text.append(c);
                i++;
            }
        }
        if (text.length() > 0) {
            parts.add(new TmAVTPart(text.toString()));
        }
        return new TmAVT(parts);
    }

    /** The index of the } that closes the expression starting at start, skipping string literals. */
    private static int endOfExpression(final String avt, final int start) {
        char quote = 0;
        for (int i = start; i < avt.length(); i++) {
            final char c = avt.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '}') {
                return i;
            }
        }
        throw new ConcreteErrException("unclosed '{' in \"" + avt + "\"", Err.XTSE0350);
    }
}
