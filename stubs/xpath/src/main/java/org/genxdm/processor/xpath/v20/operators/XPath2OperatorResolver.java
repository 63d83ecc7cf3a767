// Stand-in for org.genxdm.processor.xpath.v20.operators: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.operators;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import javax.xml.namespace.QName;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.processor.xpath.v20.common.helpers.GregorianSupport;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.processor.xpath.v20.shared.casting.CastingManager;
import org.genxdm.processor.xpath.v20.widget.XBooleanFnWidget;
import org.genxdm.processor.xpath.v20.widget.XNumberFnWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.common.CompareKind;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xs.types.NativeType;

/**
 * The XPath 2.0 operators on atoms: numeric arithmetic with promotion integer → decimal → float →
 * double (untypedAtomic as double; LEGACY: everything as fn:number), date/duration arithmetic, and
 * the value comparison of two atoms.
 */
public final class XPath2OperatorResolver implements OperatorResolver {
    @Override
    public <N, A> A arithmetic(final QName operator, final A lhs, final A rhs, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final AtomBridge<A> ab = tcx.getAtomBridge();
        final String op = operator.getLocalPart();
        final A l = operand(lhs, env, ab);
        if (rhs == null) {
            if (!ab.getNativeType(l).isNumeric()) {
                throw typeError(op, l, null, ab);
            }
            return op.equals("subtract") || op.endsWith("minus") ? negate(l, ab) : l;
        }
        final A r = operand(rhs, env, ab);
        final NativeType lt = ab.getNativeType(l);
        final NativeType rt = ab.getNativeType(r);
        if (lt.isNumeric() && rt.isNumeric()) {
            return numeric(op, l, r, env, ab);
        }
        final A result = temporal(op, l, lt, r, rt, env, ab);
        if (result == null) {
            throw typeError(op, l, r, ab);
        }
        return result;
    }

    private static <A> ConcreteErrException typeError(final String op, final A l, final A r, final AtomBridge<A> ab) {
        return new ConcreteErrException("operator " + op + " is not defined for xs:" + ab.getNativeType(l).getLocalName()
            + (r == null ? "" : " and xs:" + ab.getNativeType(r).getLocalName()), Err.XPTY0004);
    }

    private static <N, A> A operand(final A atom, final DynamicContext<N, A> env, final AtomBridge<A> ab) {
        final NativeType type = ab.getNativeType(atom);
        if (env.getEmulation() == Emulation.LEGACY && type != NativeType.DOUBLE) {
            return ab.createDouble(XNumberFnWidget.convertAtomToNumber(atom, env, Emulation.LEGACY, env.getSpillagePolicy(), ab));
        }
        return type == NativeType.UNTYPED_ATOMIC ? CastingManager.cast(atom, NativeType.DOUBLE, env, ab) : atom;
    }

    /** getDecimal and getInteger, with a cast failure raised as FORG0001. */
    private static <A> BigDecimal decimal(final A atom, final AtomBridge<A> ab) {
        try {
            return ab.getDecimal(atom);
        } catch (final AtomCastException e) {
            throw new ConcreteErrException(e, Err.FORG0001);
        }
    }

    private static <A> BigInteger integer(final A atom, final AtomBridge<A> ab) {
        try {
            return ab.getInteger(atom);
        } catch (final AtomCastException e) {
            throw new ConcreteErrException(e, Err.FORG0001);
        }
    }

    /** 0 integer, 1 decimal, 2 float, 3 double. */
    private static int level(final NativeType type) {
        return type.isInteger() ? 0 : type.isA(NativeType.DECIMAL) ? 1 : type == NativeType.FLOAT ? 2 : 3;
    }

    private static <A> A negate(final A atom, final AtomBridge<A> ab) {
        switch (level(ab.getNativeType(atom))) {
        case 0:
            return ab.createInteger(integer(atom, ab).negate());
        case 1:
            return ab.createDecimal(decimal(atom, ab).negate());
        case 2:
            return ab.createFloat(-ab.getFloat(atom));
        default:
            return ab.createDouble(-ab.getDouble(atom));
        }
    }

    private static ConcreteErrException divisionByZero() {
        return new ConcreteErrException("division by zero", Err.FOAR0001);
    }

    private static <N, A> A numeric(final String op, final A l, final A r, final DynamicContext<N, A> env, final AtomBridge<A> ab) {
        final int level = Math.max(level(ab.getNativeType(l)), level(ab.getNativeType(r)));
        if (op.equals("integer-divide")) {
            if (level <= 1) {
                final BigDecimal divisor = decimal(r, ab);
                if (divisor.signum() == 0) {
                    throw divisionByZero();
                }
                return ab.createInteger(decimal(l, ab).divideToIntegralValue(divisor).toBigInteger());
            }
            final double a = ab.getDouble(l);
            final double b = ab.getDouble(r);
            if (b == 0) {
                throw divisionByZero();
            }
            if (Double.isNaN(a) || Double.isNaN(b) || Double.isInfinite(a)) {
                throw new ConcreteErrException("integer division of NaN or infinity", Err.FOAR0002);
            }
            return ab.createInteger(new BigDecimal(a / b).toBigInteger());
        }
        if (level == 0 && !op.equals("divide")) {
            final BigInteger a = integer(l, ab);
            final BigInteger b = integer(r, ab);
            switch (op) {
            case "add":
                return ab.createInteger(a.add(b));
            case "subtract":
                return ab.createInteger(a.subtract(b));
            case "multiply":
                return ab.createInteger(a.multiply(b));
            default:
                if (b.signum() == 0) {
                    throw divisionByZero();
                }
                return ab.createInteger(a.remainder(b));
            }
        }
        if (level <= 1) {
            final BigDecimal a = decimal(l, ab);
            final BigDecimal b = decimal(r, ab);
            switch (op) {
            case "add":
                return ab.createDecimal(a.add(b));
            case "subtract":
                return ab.createDecimal(a.subtract(b));
            case "multiply":
                return ab.createDecimal(a.multiply(b));
            default:
                if (b.signum() == 0) {
                    throw divisionByZero();
                }
                return ab.createDecimal(op.equals("mod") ? a.remainder(b) : divide(a, b, env));
            }
        }
        final double a = ab.getDouble(l);
        final double b = ab.getDouble(r);
        final double result;
        switch (op) {
        case "add":
            result = a + b;
            break;
        case "subtract":
            result = a - b;
            break;
        case "multiply":
            result = a * b;
            break;
        case "mod":
            result = a % b;
            break;
        default:
            result = a / b;
        }
        return level == 2 ? ab.createFloat((float) result) : ab.createDouble(result);
    }

    private static <N, A> BigDecimal divide(final BigDecimal a, final BigDecimal b, final DynamicContext<N, A> env) {
        try {
            return a.divide(b);
        } catch (final ArithmeticException e) {
            return a.divide(b, env.getMathContext());
        }
    }

    private static boolean isGregorian(final NativeType type) {
        return type == NativeType.DATETIME || type == NativeType.DATE || type == NativeType.TIME;
    }

    /** Date, time and duration arithmetic; null when the operator is not defined for the types. */
    private static <N, A> A temporal(final String op, final A l, final NativeType lt, final A r, final NativeType rt, final DynamicContext<N, A> env, final AtomBridge<A> ab) {
        final boolean add = op.equals("add");
        final boolean subtract = op.equals("subtract");
        if (lt.isA(NativeType.DURATION) && rt.isA(NativeType.DURATION)) {
            final boolean ym = lt == NativeType.DURATION_YEARMONTH && rt == NativeType.DURATION_YEARMONTH;
            if (!ym && (lt != NativeType.DURATION_DAYTIME || rt != NativeType.DURATION_DAYTIME)) {
                return null;
            }
            final BigDecimal a = ym ? BigDecimal.valueOf(ab.getDurationTotalMonths(l)) : ab.getDurationTotalSeconds(l);
            final BigDecimal b = ym ? BigDecimal.valueOf(ab.getDurationTotalMonths(r)) : ab.getDurationTotalSeconds(r);
            if (op.equals("divide")) {
                if (b.signum() == 0) {
                    throw divisionByZero();
                }
                return ab.createDecimal(divide(a, b, env));
            }
            if (!add && !subtract) {
                return null;
            }
            final BigDecimal sum = add ? a.add(b) : a.subtract(b);
            return ym ? ab.createYearMonthDuration(sum.intValue()) : ab.createDayTimeDuration(sum);
        }
        if (lt.isA(NativeType.DURATION) && rt.isNumeric() && (op.equals("multiply") || op.equals("divide"))
            || lt.isNumeric() && rt.isA(NativeType.DURATION) && op.equals("multiply")) {
            final boolean durationFirst = lt.isA(NativeType.DURATION);
            final A duration = durationFirst ? l : r;
            final NativeType type = durationFirst ? lt : rt;
            final double factor = ab.getDouble(durationFirst ? r : l);
            if (Double.isNaN(factor) || op.equals("divide") && factor == 0 || op.equals("multiply") && Double.isInfinite(factor)) {
                throw new ConcreteErrException("duration " + op + " by " + factor, Double.isNaN(factor) ? Err.FOCA0005 : Err.FODT0002);
            }
            final BigDecimal f = BigDecimal.valueOf(factor);
            if (type == NativeType.DURATION_YEARMONTH) {
                final BigDecimal months = BigDecimal.valueOf(ab.getDurationTotalMonths(duration));
                final BigDecimal scaled = op.equals("divide") ? months.divide(f, env.getMathContext()) : months.multiply(f);
                return ab.createYearMonthDuration(scaled.setScale(0, RoundingMode.HALF_UP).intValue());
            }
            if (type == NativeType.DURATION_DAYTIME) {
                final BigDecimal seconds = ab.getDurationTotalSeconds(duration);
                return ab.createDayTimeDuration(op.equals("divide") ? divide(seconds, f, env) : seconds.multiply(f));
            }
            return null;
        }
        if (isGregorian(lt) && lt == rt && subtract) {
            final Calendar a = GregorianSupport.getCalendar(l, env.getImplicitTimeZone(), ab);
            final Calendar b = GregorianSupport.getCalendar(r, env.getImplicitTimeZone(), ab);
            return ab.createDayTimeDuration(BigDecimal.valueOf(a.getTimeInMillis() - b.getTimeInMillis(), 3).stripTrailingZeros());
        }
        if (isGregorian(lt) && rt.isA(NativeType.DURATION) && (add || subtract)) {
            return shift(l, lt, r, rt, subtract, ab);
        }
        if (lt.isA(NativeType.DURATION) && isGregorian(rt) && add) {
            return shift(r, rt, l, lt, false, ab);
        }
        return null;
    }

    /** A date, time or dateTime moved by a yearMonth or dayTime duration, in its own timezone. */
    private static <A> A shift(final A value, final NativeType type, final A duration, final NativeType durationType, final boolean back, final AtomBridge<A> ab) {
        if (durationType == NativeType.DURATION || durationType == NativeType.DURATION_YEARMONTH && type == NativeType.TIME) {
            return null;
        }
        final Calendar c = GregorianSupport.getCalendar(value, 0, ab);
        final int sign = back ? -1 : 1;
        c.add(Calendar.MONTH, sign * ab.getDurationTotalMonths(duration));
        c.setTimeInMillis(c.getTimeInMillis() + sign * ab.getDurationTotalSeconds(duration).movePointRight(3).longValue());
        final int tz = ab.getGmtOffset(value);
        final int year = c.get(Calendar.ERA) == GregorianCalendar.BC ? 1 - c.get(Calendar.YEAR) : c.get(Calendar.YEAR);
        switch (type) {
        case DATE:
            return ab.createDate(year, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), tz);
        case TIME:
            return ab.createTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND), null, tz);
        default:
            return ab.createDateTime(year, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND), null, tz);
        }
    }

    private static boolean isStringLike(final NativeType type) {
        return type.isA(NativeType.STRING) || type == NativeType.UNTYPED_ATOMIC || type == NativeType.ANY_URI;
    }

    @Override
    public <N, A> CompareKind compare(final A lhs, final A rhs, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final AtomBridge<A> ab = tcx.getAtomBridge();
        A l = lhs;
        A r = rhs;
        NativeType lt = ab.getNativeType(l);
        NativeType rt = ab.getNativeType(r);
        if (lt == NativeType.UNTYPED_ATOMIC && !isStringLike(rt)) {
            l = CastingManager.cast(l, rt.isNumeric() ? NativeType.DOUBLE : rt, env, ab);
            lt = ab.getNativeType(l);
        } else if (rt == NativeType.UNTYPED_ATOMIC && !isStringLike(lt)) {
            r = CastingManager.cast(r, lt.isNumeric() ? NativeType.DOUBLE : lt, env, ab);
            rt = ab.getNativeType(r);
        }
        if (isStringLike(lt) && isStringLike(rt)) {
            return CompareKind.of(compareCodepoints(ab.getC14NForm(l), ab.getC14NForm(r)));
        }
        if (lt.isNumeric() && rt.isNumeric()) {
            if (Math.max(level(lt), level(rt)) <= 1) {
                return CompareKind.of(decimal(l, ab).compareTo(decimal(r, ab)));
            }
            return compareDoubles(ab.getDouble(l), ab.getDouble(r));
        }
        if (lt == NativeType.BOOLEAN && rt == NativeType.BOOLEAN) {
            return CompareKind.of(Boolean.compare(ab.getBoolean(l), ab.getBoolean(r)));
        }
        if (isGregorian(lt) && lt == rt) {
            final Calendar a = GregorianSupport.getCalendar(l, env.getImplicitTimeZone(), ab);
            final Calendar b = GregorianSupport.getCalendar(r, env.getImplicitTimeZone(), ab);
            final int order = Long.compare(a.getTimeInMillis(), b.getTimeInMillis());
            return CompareKind.of(order != 0 || lt == NativeType.DATE ? order : ab.getSecondsAsBigDecimal(l).compareTo(ab.getSecondsAsBigDecimal(r)));
        }
        if (lt.isA(NativeType.DURATION) && rt.isA(NativeType.DURATION)) {
            final int months = Integer.compare(ab.getDurationTotalMonths(l), ab.getDurationTotalMonths(r));
            final int seconds = ab.getDurationTotalSeconds(l).compareTo(ab.getDurationTotalSeconds(r));
            if (lt == rt && lt != NativeType.DURATION) {
                return CompareKind.of(months != 0 ? months : seconds);
            }
            return months == 0 && seconds == 0 ? CompareKind.EQUAL : CompareKind.INDETERMINATE;
        }
        if (lt == rt && lt.isA(NativeType.ANY_ATOMIC_TYPE) && lt != NativeType.NOTATION && lt != NativeType.QNAME
            && lt != NativeType.HEX_BINARY && lt != NativeType.BASE64_BINARY) {
            // gYear, gMonthDay etc.: equality of the canonical form only
            return ab.getC14NForm(l).equals(ab.getC14NForm(r)) ? CompareKind.EQUAL : CompareKind.INDETERMINATE;
        }
        if ((lt == NativeType.QNAME || lt == NativeType.NOTATION) && lt == rt) {
            return ab.getQName(l).equals(ab.getQName(r)) ? CompareKind.EQUAL : CompareKind.INDETERMINATE;
        }
        if ((lt == NativeType.HEX_BINARY || lt == NativeType.BASE64_BINARY) && lt == rt) {
            return Arrays.equals(lt == NativeType.HEX_BINARY ? ab.getHexBinary(l) : ab.getBase64Binary(l), lt == NativeType.HEX_BINARY ? ab.getHexBinary(r) : ab.getBase64Binary(r))
                ? CompareKind.EQUAL : CompareKind.INDETERMINATE;
        }
        if (env.getEmulation() == Emulation.LEGACY) {
            // XPath 1.0: a boolean compares as booleans, a number as numbers, else strings
            if (lt == NativeType.BOOLEAN || rt == NativeType.BOOLEAN) {
                return CompareKind.of(Boolean.compare(XBooleanFnWidget.convertAtomToBoolean(l, Emulation.LEGACY, ab), XBooleanFnWidget.convertAtomToBoolean(r, Emulation.LEGACY, ab)));
            }
            if (lt.isNumeric() || rt.isNumeric()) {
                return compareDoubles(XNumberFnWidget.convertAtomToNumber(l, env, Emulation.LEGACY, env.getSpillagePolicy(), ab),
                    XNumberFnWidget.convertAtomToNumber(r, env, Emulation.LEGACY, env.getSpillagePolicy(), ab));
            }
            return CompareKind.of(compareCodepoints(ab.getXPath10Form(l), ab.getXPath10Form(r)));
        }
        throw new ConcreteErrException("xs:" + lt.getLocalName() + " and xs:" + rt.getLocalName() + " are not comparable", Err.XPTY0004);
    }

    private static CompareKind compareDoubles(final double a, final double b) {
        if (Double.isNaN(a) || Double.isNaN(b)) {
            return CompareKind.INDETERMINATE;
        }
        return a < b ? CompareKind.BEFORE : a > b ? CompareKind.AFTER : CompareKind.EQUAL;
    }

    /** Strings in Unicode codepoint order. */
    public static int compareCodepoints(final String a, final String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            final int ca = a.codePointAt(i);
            final int cb = b.codePointAt(j);
            if (ca != cb) {
                return ca < cb ? -1 : 1;
            }
            i += Character.charCount(ca);
            j += Character.charCount(cb);
        }
        return i < a.length() ? 1 : j < b.length() ? -1 : 0;
    }
}
