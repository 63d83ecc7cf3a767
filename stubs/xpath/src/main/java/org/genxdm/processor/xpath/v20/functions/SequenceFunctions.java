// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import org.genxdm.Model;
import org.genxdm.processor.xpath.v20.common.helpers.GregorianSupport;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.shared.ItemSequence;
import org.genxdm.processor.xpath.v20.widget.AbstractItemSetFunction;
import org.genxdm.processor.xpath.v20.widget.XQueryMath;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.common.CompareKind;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xs.types.NativeType;

/**
 * The fn: functions whose result is a sequence, by local name; also fn:error and fn:trace.
 */
final class SequenceFunctions extends AbstractItemSetFunction {
    SequenceFunctions(final QName name, final Expr[] args) {
        super(name, args);
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final Expr[] a = m_args;
        final AtomBridge<A> ab = tcx.getAtomBridge();
        final String name = m_name.getLocalPart();
        final List<A> atoms = new ArrayList<>();
        switch (name) {
        case "data":
            return new ItemIterable.AtomIterable<N, A>(a[0].atomSet(focus, env, tcx));
        case "distinct-values": {
            final Set<Object> seen = new HashSet<>();
            for (final A atom : a[0].atomSet(focus, env, tcx)) {
                // A second argument, if passed, is never read, so strings are keyed by their
                // canonical form and match by codepoints only; standard fn:distinct-values takes
                // that argument as a collation that decides when two strings are equal.
                if (seen.add(key(atom, env, ab))) {
                    atoms.add(atom);
                }
            }
            break;
        }
        case "reverse": {
            final List<Item<N, A>> items = GxSupport.list(a[0].evaluate(focus, env, tcx));
            Collections.reverse(items);
            return ItemSequence.of(items);
        }
        case "subsequence": {
            final List<Item<N, A>> items = GxSupport.list(a[0].evaluate(focus, env, tcx));
            final double start = XQueryMath.round(FnSupport.number(a, 1, focus, env, tcx));
            final double end = a.length > 2 ? start + XQueryMath.round(FnSupport.number(a, 2, focus, env, tcx)) : Double.POSITIVE_INFINITY;
            final double from = Math.max(start, 1);
            final double to = Math.min(end, items.size() + 1);
            return ItemSequence.of(from < to ? items.subList((int) from - 1, (int) to - 1) : Collections.<Item<N, A>>emptyList());
        }
        case "index-of": {
            final A search = a[1].atom(focus, env, tcx);
            int position = 0;
            for (final A atom : a[0].atomSet(focus, env, tcx)) {
                position++;
                try {
                    // The index-of signature allows a third argument, but it is never read here,
                    // so every match goes through FnSupport.OPERATORS alone; standard fn:index-of
                    // compares strings under the collation named by that third argument.
                    if (search != null && FnSupport.OPERATORS.compare(atom, search, env, tcx) == CompareKind.EQUAL) {
                        atoms.add(ab.createInteger(position));
                    }
                } catch (final ExprException e) {
                    // values that do not compare are not equal
                }
            }
            break;
        }
        case "remove":
        case "insert-before": {
            final List<Item<N, A>> items = GxSupport.list(a[0].evaluate(focus, env, tcx));
            final double position = FnSupport.number(a, 1, focus, env, tcx);
            if (name.equals("remove")) {
                if (position >= 1 && position <= items.size()) {
                    items.remove((int) position - 1);
                }
            } else {
                items.addAll((int) Math.max(0, Math.min(items.size(), position - 1)), GxSupport.list(a[2].evaluate(focus, env, tcx)));
            }
            return ItemSequence.of(items);
        }
        case "tokenize": {
            final String input = FnSupport.string(a, 0, focus, env, tcx);
            if (!input.isEmpty()) {
                final Matcher m = FnSupport.nonEmptyMatcher(input, FnSupport.string(a, 1, focus, env, tcx), a.length > 2 ? FnSupport.string(a, 2, focus, env, tcx) : "");
                int last = 0;
                while (m.find()) {
                    atoms.add(ab.createString(input.substring(last, m.start())));
                    last = m.end();
                }
                atoms.add(ab.createString(input.substring(last)));
            }
            break;
        }
        case "string-to-codepoints":
            FnSupport.string(a, 0, focus, env, tcx).codePoints().forEach(c -> atoms.add(ab.createInteger(c)));
            break;
        case "exactly-one":
        case "zero-or-one":
        case "one-or-more": {
            final List<Item<N, A>> items = GxSupport.list(a[0].evaluate(focus, env, tcx));
            if (items.size() > 1 && !name.equals("one-or-more") || items.isEmpty() && !name.equals("zero-or-one")) {
                throw new ConcreteErrException("fn:" + name + " of " + items.size() + " items", name.equals("zero-or-one") ? Err.FORG0003 : name.equals("one-or-more") ? Err.FORG0004 : Err.FORG0005);
            }
            return ItemSequence.of(items);
        }
        case "unordered":
            return a[0].evaluate(focus, env, tcx);
        case "in-scope-prefixes": {
            final Model<N> model = tcx.getModel();
            final Set<String> prefixes = new TreeSet<>();
            prefixes.add(XMLConstants.XML_NS_PREFIX);
            for (final N ns : model.getNamespaceAxis(FnSupport.node(a, 0, focus, env, tcx), true)) {
                prefixes.add(model.getLocalName(ns));
            }
            for (final String prefix : prefixes) {
                atoms.add(ab.createString(prefix));
            }
            break;
        }
        case "trace": {
            final List<Item<N, A>> items = GxSupport.list(a[0].evaluate(focus, env, tcx));
            final StringBuilder sb = new StringBuilder(FnSupport.string(a, 1, focus, env, tcx)).append(':');
            for (final Item<N, A> item : items) {
                sb.append(' ').append(item.isNode() ? tcx.getModel().getStringValue(item.node()) : FnSupport.string(item.atom(), env, tcx));
            }
            System.err.println(sb);
            return ItemSequence.of(items);
        }
        case "error":
            throw error(focus, env, tcx);
        default:
            throw new XPST0017(m_name, a.length);
        }
        return new ItemIterable.AtomIterable<N, A>(atoms);
    }

    /** fn:error: the error of the code given (an err: code this processor knows, else FOER0000 naming it), with the description. */
    private <N, A> ExprException error(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final A code = m_args.length > 0 ? m_args[0].atom(focus, env, tcx) : null;
        final QName name = code == null ? Err.FOER0000 : tcx.getAtomBridge().getQName(code);
        Err err = Err.FOER0000;
        if (Err.NAMESPACE_URI.equals(name.getNamespaceURI())) {
            try {
                err = (Err) Err.class.getField(name.getLocalPart()).get(null);
            } catch (final ReflectiveOperationException e) {
                // an unknown code stays FOER0000
            }
        }
        final String description = m_args.length > 1 ? FnSupport.string(m_args, 1, focus, env, tcx) : null;
        return new ConcreteErrException((err.equals(name) ? "" : name + ": ") + (description == null ? "fn:error() called" : description), err);
    }

    /** A key under which equal atoms (as distinct-values sees them) are equal. */
    private static <N, A> Object key(final A atom, final DynamicContext<N, A> env, final AtomBridge<A> ab) {
        final NativeType type = ab.getNativeType(atom);
        if (type.isNumeric()) {
            final double d = ab.getDouble(atom);
            return d == 0 ? 0.0 : d;
        }
        if (type.isA(NativeType.STRING) || type == NativeType.UNTYPED_ATOMIC || type == NativeType.ANY_URI) {
            return ab.getC14NForm(atom);
        }
        if (type == NativeType.DATETIME || type == NativeType.DATE || type == NativeType.TIME) {
            return type + ":" + GregorianSupport.getCalendar(atom, env.getImplicitTimeZone(), ab).getTimeInMillis() + ":" + ab.getSecondsAsBigDecimal(atom).stripTrailingZeros();
        }
        if (type.isA(NativeType.DURATION)) {
            return "P" + ab.getDurationTotalMonths(atom) + ":" + ab.getDurationTotalSeconds(atom).stripTrailingZeros();
        }
        return type + ":" + ab.getC14NForm(atom);
    }
}
