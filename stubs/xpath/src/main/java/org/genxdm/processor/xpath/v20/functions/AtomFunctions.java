// Stand-in for org.genxdm.processor.xpath.v20.functions: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.functions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URISyntaxException;
import javax.xml.namespace.QName;
import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.processor.xpath.v20.err.FONS0004;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.operators.XPath2OperatorResolver;
import org.genxdm.processor.xpath.v20.sa.model.QmArithmeticExpr;
import org.genxdm.processor.xpath.v20.shared.casting.CastingManager;
import org.genxdm.processor.xpath.v20.widget.AbstractAtomFunction;
import org.genxdm.processor.xpath.v20.widget.XArgumentWidget;
import org.genxdm.processor.xpath.v20.widget.XNumberFnWidget;
import org.genxdm.processor.xpath.v20.widget.XQueryMath;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.common.CompareKind;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xs.types.NativeType;

/**
 * The fn: functions whose result is at most one atom other than a string or boolean, by local
 * name: numbers and aggregates, the focus, names, URIs, the clock and the date/duration components
 * (<i>field</i>-from-<i>type</i>).
 */
final class AtomFunctions extends AbstractAtomFunction {
    private static final BigDecimal HALF = new BigDecimal("0.5");

    AtomFunctions(final QName name, final Expr[] args) {
        super(name, args);
    }

    @Override
    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final Expr[] a = m_args;
        final AtomBridge<A> ab = tcx.getAtomBridge();
        final Model<N> model = tcx.getModel();
        final String name = m_name.getLocalPart();
        switch (name) {
        case "number":
            return ab.createDouble(FnSupport.number(a, 0, focus, env, tcx));
        case "string-length": {
            final String s = FnSupport.string(a, 0, focus, env, tcx);
            return ab.createInteger(s.codePointCount(0, s.length()));
        }
        case "count": {
            long count = 0;
            final ItemIterable<N, A> items = a[0].evaluate(focus, env, tcx);
            if (items != null) {
                for (final Item<N, A> item : items) {
                    count++;
                }
            }
            return ab.createInteger(count);
        }
        case "position":
            return ab.createInteger(focus.getContextPosition());
        case "last":
            return ab.createInteger(focus.getContextSize());
        case "sum":
        case "avg": {
            A total = null;
            long count = 0;
            for (final A atom : a[0].atomSet(focus, env, tcx)) {
                total = total == null ? addable(atom, env, ab) : FnSupport.OPERATORS.arithmetic(QmArithmeticExpr.Operator.ADD.getName(), total, atom, env, tcx);
                count++;
            }
            if (name.equals("avg")) {
                return total == null ? null : FnSupport.OPERATORS.arithmetic(QmArithmeticExpr.Operator.DIVIDE.getName(), total, ab.createInteger(count), env, tcx);
            }
            return total != null ? total : a.length > 1 ? a[1].atom(focus, env, tcx) : ab.createInteger(0);
        }
        case "min":
        case "max": {
            A best = null;
            for (final A atom : a[0].atomSet(focus, env, tcx)) {
                final A value = ab.getNativeType(atom) == NativeType.UNTYPED_ATOMIC ? CastingManager.cast(atom, NativeType.DOUBLE, env, ab) : atom;
                if (ab.getNativeType(value).isNumeric() && Double.isNaN(ab.getDouble(value))) {
                    return value;
                }
                if (best == null || FnSupport.OPERATORS.compare(value, best, env, tcx) == (name.equals("max") ? CompareKind.AFTER : CompareKind.BEFORE)) {
                    best = value;
                }
            }
            return best;
        }
        case "floor":
        case "ceiling":
        case "round":
        case "abs":
        case "round-half-to-even":
            return rounding(name, focus, env, tcx);
        case "node-name": {
            final N node = FnSupport.node(a, 0, focus, env, tcx);
            final NodeKind kind = node == null ? null : model.getNodeKind(node);
            if (kind == NodeKind.ELEMENT || kind == NodeKind.ATTRIBUTE) {
                return ab.createQName(FnSupport.nonNull(model.getNamespaceURI(node)), model.getLocalName(node), FnSupport.nonNull(model.getPrefix(node)));
            }
            return kind == NodeKind.PROCESSING_INSTRUCTION || kind == NodeKind.NAMESPACE && !model.getLocalName(node).isEmpty() ? ab.createQName("", model.getLocalName(node), "") : null;
        }
        case "current-dateTime":
            return env.getCurrentDateTime();
        case "current-date":
            return CastingManager.cast(env.getCurrentDateTime(), NativeType.DATE, env, ab);
        case "current-time":
            return CastingManager.cast(env.getCurrentDateTime(), NativeType.TIME, env, ab);
        case "implicit-timezone":
            return ab.createDayTimeDuration(BigDecimal.valueOf(env.getImplicitTimeZone() * 60L));
        case "dateTime": {
            final A date = XArgumentWidget.date(true, a, 0, focus, env, tcx);
            final A time = XArgumentWidget.time(true, a, 1, focus, env, tcx);
            if (date == null || time == null) {
                return null;
            }
            final int tz = ab.getGmtOffset(date) != Integer.MIN_VALUE ? ab.getGmtOffset(date) : ab.getGmtOffset(time);
            if (ab.getGmtOffset(time) != Integer.MIN_VALUE && ab.getGmtOffset(time) != tz) {
                throw new ConcreteErrException("fn:dateTime: the date and the time have different timezones", Err.FORG0001);
            }
            return ab.createDateTime(ab.getYear(date), ab.getMonth(date), ab.getDayOfMonth(date), ab.getHourOfDay(time), ab.getMinute(time), ab.getIntegralSecondPart(time), 0,
                ab.getFractionalSecondPart(time), tz);
        }
        case "compare":
        case "codepoint-equal": {
            // Only the first two arguments are read, so a collation given to fn:compare is ignored
            // here, while the XPath fn:compare compares by the named collation and raises FOCH0002
            // for one it does not support.
            final String one = a[0].stringValue(focus, env, tcx);
            final String two = a[1].stringValue(focus, env, tcx);
            if (one == null || two == null) {
                return null;
            }
            return name.equals("compare") ? ab.createInteger(XPath2OperatorResolver.compareCodepoints(one, two)) : ab.createBoolean(one.equals(two));
        }
        case "QName": {
            final String uri = a[0].stringValue(focus, env, tcx);
            final String lexical = FnSupport.string(a, 1, focus, env, tcx);
            final int colon = lexical.indexOf(':');
            return ab.createQName(uri == null ? "" : uri, lexical.substring(colon + 1), colon < 0 ? "" : lexical.substring(0, colon));
        }
        case "resolve-QName": {
            final String lexical = a[0].stringValue(focus, env, tcx);
            if (lexical == null) {
                return null;
            }
            final N element = FnSupport.node(a, 1, focus, env, tcx);
            final int colon = lexical.indexOf(':');
            final String prefix = colon < 0 ? "" : lexical.substring(0, colon);
            final String uri = FnSupport.namespaceForPrefix(model, element, prefix);
            if (uri == null && !prefix.isEmpty()) {
                throw new FONS0004(lexical, prefix);
            }
            return ab.createQName(FnSupport.nonNull(uri), lexical.substring(colon + 1), prefix);
        }
        case "local-name-from-QName":
        case "prefix-from-QName":
        case "namespace-uri-from-QName": {
            final A qname = a[0].atom(focus, env, tcx);
            if (qname == null) {
                return null;
            }
            final QName q = ab.getQName(qname);
            if (name.startsWith("namespace")) {
                return uri(q.getNamespaceURI(), ab);
            }
            final String part = name.startsWith("local") ? q.getLocalPart() : q.getPrefix();
            return part.isEmpty() ? null : ab.createStringDerived(part, NativeType.NCNAME);
        }
        case "namespace-uri-for-prefix": {
            final String uri = FnSupport.namespaceForPrefix(model, FnSupport.node(a, 1, focus, env, tcx), FnSupport.string(a, 0, focus, env, tcx));
            return uri == null || uri.isEmpty() ? null : uri(uri, ab);
        }
        case "base-uri":
        case "document-uri": {
            final N node = FnSupport.node(a, 0, focus, env, tcx);
            final URI uri = node == null ? null : name.equals("base-uri") ? model.getBaseURI(node) : model.getDocumentURI(node);
            return uri == null ? null : ab.createURI(uri);
        }
        case "static-base-uri":
            return env.getBaseURI() == null ? null : ab.createURI(env.getBaseURI());
        case "resolve-uri": {
            final String relative = a[0].stringValue(focus, env, tcx);
            if (relative == null) {
                return null;
            }
            try {
                final URI base = a.length > 1 ? new URI(FnSupport.string(a, 1, focus, env, tcx)) : env.getBaseURI();
                // With no base URI, this stub returns the relative reference unresolved, whereas
                // the XPath fn:resolve-uri raises FONS0005 when the static base URI is undefined.
                return ab.createURI(base == null ? new URI(relative) : base.resolve(new URI(relative)));
            } catch (final URISyntaxException e) {
                throw new ConcreteErrException(e, Err.FORG0001);
            }
        }
        case "default-collation":
            return ab.createString("http://www.w3.org/2005/xpath-functions/collation/codepoint");
        default:
            final int from = name.indexOf("-from-");
            if (from < 0) {
                throw new XPST0017(m_name, a.length);
            }
            return component(name.substring(0, from), name.substring(from + 6), focus, env, tcx);
        }
    }

    private static <A> A uri(final String uri, final AtomBridge<A> ab) {
        try {
            return ab.createURI(new URI(uri));
        } catch (final URISyntaxException e) {
            throw new ConcreteErrException(e, Err.FORG0001);
        }
    }

    /** The first value of a sum: a number (untypedAtomic as xs:double; LEGACY: fn:number) or a duration. */
    private static <N, A> A addable(final A atom, final DynamicContext<N, A> env, final AtomBridge<A> ab) {
        final NativeType type = ab.getNativeType(atom);
        if (env.getEmulation() == Emulation.LEGACY) {
            return ab.createDouble(XNumberFnWidget.convertAtomToNumber(atom, env, Emulation.LEGACY, env.getSpillagePolicy(), ab));
        }
        if (type == NativeType.UNTYPED_ATOMIC) {
            return CastingManager.cast(atom, NativeType.DOUBLE, env, ab);
        }
        if (!type.isNumeric() && !type.isA(NativeType.DURATION)) {
            throw new ConcreteErrException("fn:sum of xs:" + type.getLocalName(), Err.FORG0006);
        }
        return atom;
    }

    /** floor, ceiling, round, abs, round-half-to-even keep the numeric type (untypedAtomic: xs:double; LEGACY: fn:number). */
    private <N, A> A rounding(final String name, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final AtomBridge<A> ab = tcx.getAtomBridge();
        A x = env.getEmulation() == Emulation.LEGACY ? ab.createDouble(m_args[0].numberFunction(focus, env, tcx)) : m_args[0].atom(focus, env, tcx);
        if (x == null) {
            return null;
        }
        if (ab.getNativeType(x) == NativeType.UNTYPED_ATOMIC) {
            x = CastingManager.cast(x, NativeType.DOUBLE, env, ab);
        }
        final NativeType type = ab.getNativeType(x);
        if (!type.isNumeric()) {
            throw new ConcreteErrException("fn:" + name + " of xs:" + type.getLocalName(), Err.XPTY0004);
        }
        final int precision = m_args.length > 1 ? (int) m_args[1].numberFunction(focus, env, tcx) : 0;
        if (type.isA(NativeType.DECIMAL)) {
            final BigDecimal d;
            try {
                d = ab.getDecimal(x);
            } catch (final AtomCastException e) {
                throw new ConcreteErrException(e, Err.FORG0001);
            }
            final BigDecimal r;
            switch (name) {
            case "floor":
                r = d.setScale(0, RoundingMode.FLOOR);
                break;
            case "ceiling":
                r = d.setScale(0, RoundingMode.CEILING);
                break;
            case "round":
                r = d.add(HALF).setScale(0, RoundingMode.FLOOR);
                break;
            case "abs":
                r = d.abs();
                break;
            default:
                r = d.setScale(precision, RoundingMode.HALF_EVEN);
            }
            return type.isInteger() ? ab.createInteger(r.toBigInteger()) : ab.createDecimal(r);
        }
        final double v = ab.getDouble(x);
        final double r;
        switch (name) {
        case "floor":
            r = Math.floor(v);
            break;
        case "ceiling":
            r = Math.ceil(v);
            break;
        case "round":
            r = XQueryMath.round(v);
            break;
        case "abs":
            r = Math.abs(v);
            break;
        default:
            r = Double.isNaN(v) || Double.isInfinite(v) || v == 0 ? v : BigDecimal.valueOf(v).setScale(precision, RoundingMode.HALF_EVEN).doubleValue();
        }
        return type == NativeType.FLOAT ? ab.createFloat((float) r) : ab.createDouble(r);
    }

    /** year/month/day/hours/minutes/seconds/timezone-from-dateTime|date|time, years…seconds-from-duration. */
    private <N, A> A component(final String field, final String from, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final AtomBridge<A> ab = tcx.getAtomBridge();
        if (from.equals("duration")) {
            final A d = m_args[0].atom(focus, env, tcx);
            if (d == null) {
                return null;
            }
            if (!ab.getNativeType(d).isA(NativeType.DURATION)) {
                throw new ConcreteErrException("fn:" + m_name.getLocalPart() + " of xs:" + ab.getNativeType(d).getLocalName(), Err.XPTY0004);
            }
            final int months = ab.getDurationTotalMonths(d);
            final BigDecimal seconds = ab.getDurationTotalSeconds(d);
            switch (field) {
            case "years":
                return ab.createInteger(months / 12);
            case "months":
                return ab.createInteger(months % 12);
            case "days":
                return ab.createInteger(seconds.divideToIntegralValue(BigDecimal.valueOf(86400)).toBigInteger());
            case "hours":
                return ab.createInteger(seconds.remainder(BigDecimal.valueOf(86400)).divideToIntegralValue(BigDecimal.valueOf(3600)).toBigInteger());
            case "minutes":
                return ab.createInteger(seconds.remainder(BigDecimal.valueOf(3600)).divideToIntegralValue(BigDecimal.valueOf(60)).toBigInteger());
            default:
                return ab.createDecimal(seconds.remainder(BigDecimal.valueOf(60)));
            }
        }
        final A v = from.equals("date") ? XArgumentWidget.date(true, m_args, 0, focus, env, tcx)
            : from.equals("time") ? XArgumentWidget.time(true, m_args, 0, focus, env, tcx) : XArgumentWidget.dateTime(true, m_args, 0, focus, env, tcx);
        if (v == null) {
            return null;
        }
        switch (field) {
        case "year":
            return ab.createInteger(ab.getYear(v));
        case "month":
            return ab.createInteger(ab.getMonth(v));
        case "day":
            return ab.createInteger(ab.getDayOfMonth(v));
        case "hours":
            return ab.createInteger(ab.getHourOfDay(v));
        case "minutes":
            return ab.createInteger(ab.getMinute(v));
        case "seconds":
            return ab.createDecimal(ab.getSecondsAsBigDecimal(v));
        default:
            return ab.getGmtOffset(v) == Integer.MIN_VALUE ? null : ab.createDayTimeDuration(BigDecimal.valueOf(ab.getGmtOffset(v) * 60L));
        }
    }
}
