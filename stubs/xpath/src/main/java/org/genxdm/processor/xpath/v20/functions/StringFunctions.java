// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

import java.text.Normalizer;
import java.util.Locale;
import javax.xml.namespace.QName;
import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.widget.AbstractStringTypeFunction;
import org.genxdm.processor.xpath.v20.widget.XQueryMath;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * The fn: functions whose result is one xs:string, by local name. String arguments go through
 * fn:string ("" for empty; LEGACY: the first item), numeric ones through fn:number.
 */
final class StringFunctions extends AbstractStringTypeFunction {
    private static final String PRINTABLE;
    static {
        final StringBuilder sb = new StringBuilder();
        for (char c = 0x20; c < 0x7F; c++) {
            sb.append(c);
        }
        PRINTABLE = sb.toString();
    }

    StringFunctions(final QName name, final Expr[] args) {
        super(name, args);
    }

    @Override
    public <N, A> String stringValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final Expr[] a = m_args;
        final String name = m_name.getLocalPart();
        switch (name) {
        case "string":
            return FnSupport.string(a, 0, focus, env, tcx);
        case "concat": {
            final StringBuilder sb = new StringBuilder();
            for (final Expr arg : a) {
                sb.append(arg.stringFunction(focus, env, tcx));
            }
            return sb.toString();
        }
        case "substring": {
            final int[] s = FnSupport.string(a, 0, focus, env, tcx).codePoints().toArray();
            final double start = XQueryMath.round(FnSupport.number(a, 1, focus, env, tcx));
            final double end = a.length > 2 ? start + XQueryMath.round(FnSupport.number(a, 2, focus, env, tcx)) : Double.POSITIVE_INFINITY;
            final double from = Math.max(start, 1);
            final double to = Math.min(end, s.length + 1);
            return from < to ? new String(s, (int) from - 1, (int) (to - from)) : "";
        }
        case "substring-before":
        case "substring-after": {
            final String s = FnSupport.string(a, 0, focus, env, tcx);
            final String t = FnSupport.string(a, 1, focus, env, tcx);
            // A third argument, if passed, is never read, and String.indexOf matches by exact
            // UTF-16 units; standard fn:substring-before and fn:substring-after take an optional
            // collation as the third argument, and that collation decides the match.
            final int index = s.indexOf(t);
            if (index < 0) {
                return "";
            }
            return name.endsWith("before") ? s.substring(0, index) : s.substring(index + t.length());
        }
        case "normalize-space":
            return FnSupport.string(a, 0, focus, env, tcx).replaceAll("[ \t\r\n]+", " ").replaceAll("^ | $", "");
        case "translate": {
            final int[] map = FnSupport.string(a, 1, focus, env, tcx).codePoints().toArray();
            final int[] trans = FnSupport.string(a, 2, focus, env, tcx).codePoints().toArray();
            final StringBuilder sb = new StringBuilder();
            FnSupport.string(a, 0, focus, env, tcx).codePoints().forEach(c -> {
                int i = 0;
                while (i < map.length && map[i] != c) {
                    i++;
                }
                if (i == map.length) {
                    sb.appendCodePoint(c);
                } else if (i < trans.length) {
                    sb.appendCodePoint(trans[i]);
                }
            });
            return sb.toString();
        }
        case "upper-case":
            return FnSupport.string(a, 0, focus, env, tcx).toUpperCase(Locale.ROOT);
        case "lower-case":
            return FnSupport.string(a, 0, focus, env, tcx).toLowerCase(Locale.ROOT);
        case "string-join": {
            final String separator = a.length > 1 ? FnSupport.string(a, 1, focus, env, tcx) : "";
            final StringBuilder sb = new StringBuilder();
            String sep = "";
            for (final A atom : a[0].atomSet(focus, env, tcx)) {
                sb.append(sep).append(FnSupport.string(atom, env, tcx));
                sep = separator;
            }
            return sb.toString();
        }
        case "name":
        case "local-name":
        case "namespace-uri": {
            final N node = FnSupport.node(a, 0, focus, env, tcx);
            if (node == null) {
                return "";
            }
            final Model<N> model = tcx.getModel();
            final NodeKind kind = model.getNodeKind(node);
            final boolean named = kind == NodeKind.ELEMENT || kind == NodeKind.ATTRIBUTE;
            if (name.equals("namespace-uri")) {
                return named && model.getNamespaceURI(node) != null ? model.getNamespaceURI(node) : "";
            }
            if (!named && kind != NodeKind.PROCESSING_INSTRUCTION && kind != NodeKind.NAMESPACE) {
                return "";
            }
            final String prefix = named && name.equals("name") ? model.getPrefix(node) : null;
            final String local = model.getLocalName(node);
            return prefix == null || prefix.isEmpty() ? local : prefix + ":" + local;
        }
        case "replace":
            return FnSupport.replace(FnSupport.string(a, 0, focus, env, tcx), FnSupport.string(a, 1, focus, env, tcx), FnSupport.string(a, 2, focus, env, tcx),
                a.length > 3 ? FnSupport.string(a, 3, focus, env, tcx) : "");
        case "encode-for-uri":
            return FnSupport.encode(FnSupport.string(a, 0, focus, env, tcx), "-_.~", true);
        case "iri-to-uri":
            return FnSupport.encode(FnSupport.string(a, 0, focus, env, tcx), PRINTABLE.replaceAll("[ <>\"{}|\\\\^`]", ""), false);
        case "escape-html-uri":
            return FnSupport.encode(FnSupport.string(a, 0, focus, env, tcx), PRINTABLE, false);
        case "normalize-unicode": {
            final String form = a.length > 1 ? FnSupport.string(a, 1, focus, env, tcx).trim().toUpperCase(Locale.ROOT) : "NFC";
            final String s = FnSupport.string(a, 0, focus, env, tcx);
            try {
                return form.isEmpty() ? s : Normalizer.normalize(s, Normalizer.Form.valueOf(form));
            } catch (final IllegalArgumentException e) {
                throw new ConcreteErrException("unsupported normalization form " + form, Err.FOCH0002);
            }
        }
        case "codepoints-to-string": {
            final StringBuilder sb = new StringBuilder();
            for (final A atom : a[0].atomSet(focus, env, tcx)) {
                final int c;
                try {
                    c = tcx.getAtomBridge().getInt(atom);
                } catch (final AtomCastException e) {
                    throw new ConcreteErrException(e, Err.FORG0001);
                }
                if (c < 0x20 ? c != 9 && c != 10 && c != 13 : c > 0xD7FF && c < 0xE000 || c == 0xFFFE || c == 0xFFFF || c > 0x10FFFF) {
                    throw new ConcreteErrException("fn:codepoints-to-string: " + c + " is not an XML character", Err.FOCH0001);
                }
                sb.appendCodePoint(c);
            }
            return sb.toString();
        }
        default:
            throw new XPST0017(m_name, a.length);
        }
    }
}
