// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.genxdm.bridgekit.xs.simple.NCNameType;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.CastingContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xs.SchemaComponentCache;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SimpleType;

/** The atom bridge over the XmlAtom classes: lexical rules of the xs built-ins and the XPath 2.0 casts between them. */
public class XmlAtomBridge implements AtomBridge<XmlAtom> {
    private static final String ERR = "http://www.w3.org/2005/xqt-errors";
    private static final QName FORG0001 = new QName(ERR, "FORG0001", "err");
    private static final QName XPTY0004 = new QName(ERR, "XPTY0004", "err");
    private static final int NO_TZ = DatatypeConstants.FIELD_UNDEFINED;
    private static final Pattern DECIMAL = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");
    private static final Pattern INTEGER = Pattern.compile("[+-]?\\d+");
    private static final Pattern FLOATING = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?");
    private static final Pattern DURATION = Pattern
            .compile("(-)?P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d*)?|\\.\\d+)S)?)?");
    private static final Pattern LANGUAGE = Pattern.compile("[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*");
    private static final Pattern NMTOKEN = Pattern.compile("[\\p{L}\\p{N}\\p{M}._:\\-\u00B7]+");
    private static final DatatypeFactory DATATYPES;
    static {
        try {
            DATATYPES = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final SchemaComponentCache cache;

    public XmlAtomBridge(SchemaComponentCache cache) {
        this.cache = cache;
    }

    public XmlAtom atom(Object item) {
        return item instanceof XmlAtom ? (XmlAtom) item : null;
    }

    public XmlAtom[] atomArray(int size) {
        return new XmlAtom[size];
    }

    public XmlAtom compile(String srcval, NativeType dataType) throws AtomCastException {
        return compile(srcval, dataType, null);
    }

    public XmlAtom compile(String srcval, NativeType type, PrefixResolver resolver) throws AtomCastException {
        try {
            final XmlAtom atom = parse(srcval, type, resolver);
            if (atom != null) {
                return atom;
            }
        } catch (RuntimeException e) {
            throw new AtomCastException(srcval, type.toQName(), FORG0001, e);
        }
        throw new AtomCastException(srcval, type.toQName(), FORG0001);
    }

    /** The atom of this lexical form, or null when it is not valid for the type. */
    private XmlAtom parse(String srcval, NativeType type, PrefixResolver resolver) throws RuntimeException {
        if (type == NativeType.UNTYPED_ATOMIC || type == NativeType.ANY_ATOMIC_TYPE || type == NativeType.ANY_SIMPLE_TYPE) {
            return new XmlUntypedAtomic(srcval);
        }
        if (type == NativeType.STRING) {
            return new XmlString(srcval);
        }
        if (type == NativeType.NORMALIZED_STRING) {
            return new XmlString(srcval.replace('\t', ' ').replace('\n', ' ').replace('\r', ' '), type);
        }
        final String s = srcval.trim().replaceAll("[ \\t\\r\\n]+", " ");
        if (type.isA(NativeType.TOKEN)) {
            switch (type) {
            case LANGUAGE:
                return LANGUAGE.matcher(s).matches() ? new XmlLanguage(s) : null;
            case NMTOKEN:
                return NMTOKEN.matcher(s).matches() ? new XmlLanguage(s) : null;
            case NAME:
                return NMTOKEN.matcher(s).matches() && !Character.isDigit(s.charAt(0)) && s.charAt(0) != '-' && s.charAt(0) != '.' ? new XmlLanguage(s) : null;
            case TOKEN:
                return new XmlString(s, type);
            default:
                if (!NCNameType.isNCName(s)) {
                    return null;
                }
                return type == NativeType.ID ? new XmlID(s) : new XmlString(s, type);
            }
        }
        if (type.isA(NativeType.INTEGER)) {
            return INTEGER.matcher(s).matches() ? integer(new BigInteger(s.startsWith("+") ? s.substring(1) : s), type) : null;
        }
        switch (type) {
        case BOOLEAN:
            return s.equals("true") || s.equals("1") ? XmlBoolean.TRUE : s.equals("false") || s.equals("0") ? XmlBoolean.FALSE : null;
        case DECIMAL:
            return DECIMAL.matcher(s).matches() ? new XmlDecimal(new BigDecimal(s)) : null;
        case DOUBLE:
            return new XmlDouble(floating(s));
        case FLOAT:
            return new XmlFloat((float) floating(s));
        case DURATION:
        case DURATION_DAYTIME:
        case DURATION_YEARMONTH:
            return duration(s, type);
        case DATETIME:
        case DATE:
        case TIME:
        case GYEARMONTH:
        case GYEAR:
        case GMONTHDAY:
        case GDAY:
        case GMONTH: {
            final XMLGregorianCalendar calendar = DATATYPES.newXMLGregorianCalendar(s);
            return calendar.getXMLSchemaType().equals(schemaType(type)) ? new XmlGregorian(calendar, type) : null;
        }
        case HEX_BINARY:
            return hex(s);
        case BASE64_BINARY:
            return new XmlBinary(Base64.getDecoder().decode(s.replace(" ", "")), type);
        case ANY_URI:
            try {
                return new XmlAnyURI(new URI(s));
            } catch (URISyntaxException e) {
                return null;
            }
        case QNAME:
        case NOTATION: {
            final int colon = s.indexOf(':');
            final String prefix = colon < 0 ? "" : s.substring(0, colon);
            final String local = s.substring(colon + 1);
            String ns = resolver == null ? null : resolver.getNamespace(prefix);
            if (ns == null && prefix.isEmpty()) {
                ns = "";
            }
            if (ns == null || !NCNameType.isNCName(local) || (colon >= 0 && !NCNameType.isNCName(prefix))) {
                return null;
            }
            return new XmlQName(ns, local, prefix, type);
        }
        default:
            return null;
        }
    }

    private static double floating(String s) {
        if (s.equals("INF")) {
            return Double.POSITIVE_INFINITY;
        }
        if (s.equals("-INF")) {
            return Double.NEGATIVE_INFINITY;
        }
        if (s.equals("NaN")) {
            return Double.NaN;
        }
        if (!FLOATING.matcher(s).matches()) {
            throw new NumberFormatException(s);
        }
        return Double.parseDouble(s);
    }

    private static XmlAtom hex(String s) {
        if (s.length() % 2 != 0 || !s.matches("[0-9a-fA-F]*")) {
            return null;
        }
        final byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return new XmlBinary(bytes, NativeType.HEX_BINARY);
    }

    private static XmlAtom duration(String s, NativeType type) {
        final Matcher m = DURATION.matcher(s);
        if (!m.matches() || s.endsWith("P") || s.endsWith("T")) {
            return null;
        }
        final boolean hasYM = m.group(2) != null || m.group(3) != null;
        final boolean hasDT = m.group(4) != null || m.group(5) != null || m.group(6) != null || m.group(7) != null;
        if ((type == NativeType.DURATION_DAYTIME && hasYM) || (type == NativeType.DURATION_YEARMONTH && hasDT)) {
            return null;
        }
        int months = num(m.group(2)) * 12 + num(m.group(3));
        BigDecimal seconds = BigDecimal.valueOf(num(m.group(4)) * 86400L + num(m.group(5)) * 3600L + num(m.group(6)) * 60L);
        if (m.group(7) != null) {
            seconds = seconds.add(new BigDecimal(m.group(7)));
        }
        if (m.group(1) != null) {
            months = -months;
            seconds = seconds.negate();
        }
        return new XmlDuration(months, seconds, type);
    }

    private static int num(String group) {
        return group == null ? 0 : Integer.parseInt(group);
    }

    private static QName schemaType(NativeType type) {
        switch (type) {
        case DATETIME:
            return DatatypeConstants.DATETIME;
        case DATE:
            return DatatypeConstants.DATE;
        case TIME:
            return DatatypeConstants.TIME;
        case GYEARMONTH:
            return DatatypeConstants.GYEARMONTH;
        case GYEAR:
            return DatatypeConstants.GYEAR;
        case GMONTHDAY:
            return DatatypeConstants.GMONTHDAY;
        case GDAY:
            return DatatypeConstants.GDAY;
        default:
            return DatatypeConstants.GMONTH;
        }
    }

    /** The integer of the given integer type, or null when it is out of the type's range. */
    private static XmlInteger integer(BigInteger v, NativeType type) {
        final int sign = v.signum();
        switch (type) {
        case NON_POSITIVE_INTEGER:
            return sign <= 0 ? new XmlInteger(v, type) : null;
        case NEGATIVE_INTEGER:
            return sign < 0 ? new XmlInteger(v, type) : null;
        case NON_NEGATIVE_INTEGER:
            return sign >= 0 ? new XmlInteger(v, type) : null;
        case POSITIVE_INTEGER:
            return sign > 0 ? new XmlInteger(v, type) : null;
        case LONG:
            return v.bitLength() < 64 ? new XmlInteger(v, type) : null;
        case INT:
            return v.bitLength() < 32 ? new XmlInteger(v, type) : null;
        case SHORT:
            return v.bitLength() < 16 ? new XmlInteger(v, type) : null;
        case BYTE:
            return v.bitLength() < 8 ? new XmlInteger(v, type) : null;
        case UNSIGNED_LONG:
            return sign >= 0 && v.bitLength() <= 64 ? new XmlInteger(v, type) : null;
        case UNSIGNED_INT:
            return sign >= 0 && v.bitLength() <= 32 ? new XmlInteger(v, type) : null;
        case UNSIGNED_SHORT:
            return sign >= 0 && v.bitLength() <= 16 ? new XmlInteger(v, type) : null;
        case UNSIGNED_BYTE:
            return sign >= 0 && v.bitLength() <= 8 ? new XmlInteger(v, type) : null;
        default:
            return new XmlInteger(v, NativeType.INTEGER);
        }
    }

    public XmlAtom castAs(XmlAtom atom, QName dataType, CastingContext castingContext) throws AtomCastException {
        NativeType target = XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(dataType.getNamespaceURI()) ? NativeType.getType(dataType.getLocalPart()) : null;
        if (target == null && cache != null) {
            final SimpleType type = cache.getComponentProvider().getSimpleType(dataType);
            target = type == null ? null : type.getNativeType();
        }
        if (target == null) {
            throw new AtomCastException(atom.getC14NForm(), atom.getNativeType().toQName(), dataType, XPTY0004);
        }
        return castAs(atom, target, castingContext);
    }

    public XmlAtom castAs(XmlAtom atom, NativeType target, CastingContext castingContext) throws AtomCastException {
        final NativeType source = atom.getNativeType();
        if (source == target) {
            return atom;
        }
        try {
            final XmlAtom result = cast(atom, source, target);
            if (result != null) {
                return result;
            }
        } catch (RuntimeException e) {
            throw new AtomCastException(atom.getC14NForm(), source.toQName(), target.toQName(), FORG0001, e);
        }
        throw new AtomCastException(atom.getC14NForm(), source.toQName(), target.toQName(), FORG0001);
    }

    private XmlAtom cast(XmlAtom atom, NativeType source, NativeType target) throws RuntimeException, AtomCastException {
        if (target == NativeType.STRING || target == NativeType.UNTYPED_ATOMIC) {
            final String s = atom.getXQuery10Form();
            return target == NativeType.STRING ? new XmlString(s) : new XmlUntypedAtomic(s);
        }
        if (source == NativeType.UNTYPED_ATOMIC || source.isA(NativeType.STRING)) {
            return parse(atom.getC14NForm(), target, null);
        }
        if (atom instanceof XmlNumber || atom instanceof XmlBoolean) {
            if (target == NativeType.BOOLEAN) {
                final double d = getDouble(atom);
                return XmlBoolean.valueOf(d != 0 && !Double.isNaN(d));
            }
            if (target == NativeType.DOUBLE) {
                return new XmlDouble(getDouble(atom));
            }
            if (target == NativeType.FLOAT) {
                return new XmlFloat((float) getDouble(atom));
            }
            if (target.isA(NativeType.DECIMAL)) {
                final double d = getDouble(atom);
                if (Double.isNaN(d) || Double.isInfinite(d)) {
                    return null;
                }
                final BigDecimal value = atom instanceof XmlNumber ? ((XmlNumber) atom).decimalValue() : BigDecimal.valueOf(d);
                return target == NativeType.DECIMAL ? new XmlDecimal(value) : integer(value.setScale(0, RoundingMode.DOWN).toBigInteger(), target);
            }
            return null;
        }
        if (atom instanceof XmlGregorian && target.isA(NativeType.ANY_ATOMIC_TYPE)) {
            return gregorian(((XmlGregorian) atom).getCalendar(), source, target);
        }
        if (atom instanceof XmlDuration && target.isA(NativeType.DURATION)) {
            final XmlDuration d = (XmlDuration) atom;
            final int months = target == NativeType.DURATION_DAYTIME ? 0 : d.getTotalMonths();
            final BigDecimal seconds = target == NativeType.DURATION_YEARMONTH ? BigDecimal.ZERO : d.getTotalSeconds();
            return new XmlDuration(months, seconds, target);
        }
        if (atom instanceof XmlBinary && (target == NativeType.HEX_BINARY || target == NativeType.BASE64_BINARY)) {
            return new XmlBinary(((XmlBinary) atom).getBytes(), target);
        }
        if (source.isA(target)) {
            return parse(atom.getC14NForm(), target, null);
        }
        return null;
    }

    private static XmlAtom gregorian(XMLGregorianCalendar c, NativeType source, NativeType target) {
        if (source == NativeType.DATE && target == NativeType.DATETIME) {
            c.setTime(0, 0, 0);
            return new XmlGregorian(c, target);
        }
        if (source != NativeType.DATETIME && source != NativeType.DATE) {
            return null;
        }
        switch (target) {
        case DATE:
            c.setTime(NO_TZ, NO_TZ, NO_TZ);
            c.setFractionalSecond(null);
            break;
        case TIME:
            if (source == NativeType.DATE) {
                return null;
            }
            c.setYear(NO_TZ);
            c.setMonth(NO_TZ);
            c.setDay(NO_TZ);
            break;
        case GYEARMONTH:
        case GYEAR:
        case GMONTHDAY:
        case GDAY:
        case GMONTH:
            c.setTime(NO_TZ, NO_TZ, NO_TZ);
            c.setFractionalSecond(null);
            if (target == NativeType.GMONTHDAY || target == NativeType.GDAY || target == NativeType.GMONTH) {
                c.setYear(NO_TZ);
            }
            if (target == NativeType.GYEAR || target == NativeType.GDAY) {
                c.setMonth(NO_TZ);
            }
            if (target == NativeType.GYEARMONTH || target == NativeType.GYEAR || target == NativeType.GMONTH) {
                c.setDay(NO_TZ);
            }
            break;
        default:
            return null;
        }
        return new XmlGregorian(c, target);
    }

    public XmlAtom createBase64Binary(byte[] value) {
        return new XmlBinary(value, NativeType.BASE64_BINARY);
    }

    public XmlAtom createBoolean(boolean value) {
        return XmlBoolean.valueOf(value);
    }

    public XmlAtom createByte(byte value) {
        return new XmlInteger(BigInteger.valueOf(value), NativeType.BYTE);
    }

    private static XmlGregorian calendar(int year, int month, int day, int hour, int minute, int second, BigDecimal fraction, int timezone, NativeType type) {
        final XMLGregorianCalendar c = DATATYPES.newXMLGregorianCalendar();
        if (year != NO_TZ) {
            c.setYear(year);
        }
        c.setMonth(month);
        c.setDay(day);
        c.setTime(hour, minute, second, fraction == null || fraction.signum() == 0 ? null : fraction);
        c.setTimezone(timezone);
        return new XmlGregorian(c, type);
    }

    public XmlAtom createDate(int year, int month, int dayOfMonth, int timezone) {
        return calendar(year, month, dayOfMonth, NO_TZ, NO_TZ, NO_TZ, null, timezone, NativeType.DATE);
    }

    public XmlAtom createDateTime(int year, int month, int dayOfMonth, int hour, int minute, int second, int millis, BigDecimal remainderSecond, int timezone) {
        final BigDecimal fraction = BigDecimal.valueOf(millis, 3).add(remainderSecond == null ? BigDecimal.ZERO : remainderSecond);
        return calendar(year, month, dayOfMonth, hour, minute, second, fraction, timezone, NativeType.DATETIME);
    }

    public XmlAtom createDay(int dayOfMonth, int timezone) {
        return calendar(NO_TZ, NO_TZ, dayOfMonth, NO_TZ, NO_TZ, NO_TZ, null, timezone, NativeType.GDAY);
    }

    public XmlAtom createDayTimeDuration(BigDecimal seconds) {
        return new XmlDuration(0, seconds, NativeType.DURATION_DAYTIME);
    }

    public XmlAtom createDecimal(BigDecimal value) {
        return new XmlDecimal(value);
    }

    public XmlAtom createDouble(double value) {
        return new XmlDouble(value);
    }

    public XmlAtom createDuration(int months, BigDecimal seconds) {
        return new XmlDuration(months, seconds, NativeType.DURATION);
    }

    public XmlAtom createFloat(float value) {
        return new XmlFloat(value);
    }

    public XmlAtom createHexBinary(byte[] value) {
        return new XmlBinary(value, NativeType.HEX_BINARY);
    }

    public XmlAtom createInt(int value) {
        return new XmlInteger(BigInteger.valueOf(value), NativeType.INT);
    }

    public XmlAtom createInteger(BigInteger value) {
        return new XmlInteger(value);
    }

    public XmlAtom createInteger(long value) {
        return new XmlInteger(BigInteger.valueOf(value));
    }

    public XmlAtom createIntegerDerived(BigInteger value, NativeType nativeType) {
        final XmlInteger atom = integer(value, nativeType);
        if (atom == null) {
            throw new IllegalArgumentException(value + " is out of the range of " + nativeType.toQName());
        }
        return atom;
    }

    public XmlAtom createLong(long value) {
        return new XmlInteger(BigInteger.valueOf(value), NativeType.LONG);
    }

    public XmlAtom createMonth(int month, int timezone) {
        return calendar(NO_TZ, month, NO_TZ, NO_TZ, NO_TZ, NO_TZ, null, timezone, NativeType.GMONTH);
    }

    public XmlAtom createMonthDay(int month, int dayOfMonth, int timezone) {
        return calendar(NO_TZ, month, dayOfMonth, NO_TZ, NO_TZ, NO_TZ, null, timezone, NativeType.GMONTHDAY);
    }

    public XmlAtom createNOTATION(String namespaceURI, String localName, String prefix) {
        return new XmlQName(namespaceURI, localName, prefix, NativeType.NOTATION);
    }

    public XmlAtom createQName(String namespaceURI, String localName, String prefix) {
        return new XmlQName(namespaceURI, localName, prefix);
    }

    public XmlAtom createString(String value) {
        return new XmlString(value);
    }

    public XmlAtom createStringDerived(String value, NativeType nativeType) {
        return nativeType == NativeType.ID ? new XmlID(value) : nativeType == NativeType.LANGUAGE ? new XmlLanguage(value) : new XmlString(value, nativeType);
    }

    public XmlAtom createTime(int hourOfDay, int minute, int second, int millis, BigDecimal fractionalSecond, int timezone) {
        final BigDecimal fraction = BigDecimal.valueOf(millis, 3).add(fractionalSecond == null ? BigDecimal.ZERO : fractionalSecond);
        return calendar(NO_TZ, NO_TZ, NO_TZ, hourOfDay, minute, second, fraction, timezone, NativeType.TIME);
    }

    public XmlAtom createUntypedAtomic(String value) {
        return new XmlUntypedAtomic(value);
    }

    public XmlAtom createURI(URI value) {
        return new XmlAnyURI(value);
    }

    public XmlAtom createYear(int year, int timezone) {
        return calendar(year, NO_TZ, NO_TZ, NO_TZ, NO_TZ, NO_TZ, null, timezone, NativeType.GYEAR);
    }

    public XmlAtom createYearMonth(int year, int month, int timezone) {
        return calendar(year, month, NO_TZ, NO_TZ, NO_TZ, NO_TZ, null, timezone, NativeType.GYEARMONTH);
    }

    public XmlAtom createYearMonthDuration(int months) {
        return new XmlDuration(months, BigDecimal.ZERO, NativeType.DURATION_YEARMONTH);
    }

    public List<XmlAtom> wrapAtom(XmlAtom atom) {
        return atom == null ? Collections.<XmlAtom>emptyList() : atom;
    }

    public XmlAtom unwrapAtom(Iterable<? extends XmlAtom> sequence) throws AtomCastException {
        if (sequence == null) {
            return null;
        }
        final Iterator<? extends XmlAtom> it = sequence.iterator();
        if (!it.hasNext()) {
            return null;
        }
        final XmlAtom atom = it.next();
        if (it.hasNext()) {
            throw new AtomCastException(sequence.toString(), NativeType.ANY_ATOMIC_TYPE.toQName(), XPTY0004);
        }
        return atom;
    }

    private static XMLGregorianCalendar calendar(XmlAtom atom) {
        return ((XmlGregorian) atom).getCalendar();
    }

    private static int field(int value) {
        return value == NO_TZ ? 0 : value;
    }

    public byte[] getBase64Binary(XmlAtom atom) {
        return atom instanceof XmlBinary ? ((XmlBinary) atom).getBytes() : Base64.getDecoder().decode(atom.getC14NForm().replaceAll("\\s", ""));
    }

    public boolean getBoolean(XmlAtom atom) {
        if (atom instanceof XmlBoolean) {
            return ((XmlBoolean) atom).getBooleanValue();
        }
        final String s = atom.getC14NForm().trim();
        return s.equals("true") || s.equals("1");
    }

    public String getC14NForm(XmlAtom atom) {
        return atom.getC14NForm();
    }

    public String getC14NString(List<? extends XmlAtom> atoms) {
        return Emulation.C14N.atomsToString(atoms, this);
    }

    public QName getDataType(XmlAtom atom) {
        return atom.getNativeType().toQName();
    }

    public int getDayOfMonth(XmlAtom gregorian) {
        return calendar(gregorian).getDay();
    }

    public BigDecimal getDecimal(XmlAtom atom) throws AtomCastException {
        try {
            return atom instanceof XmlNumber ? ((XmlNumber) atom).decimalValue() : new BigDecimal(atom.getC14NForm().trim());
        } catch (NumberFormatException e) {
            throw new AtomCastException(atom.getC14NForm(), NativeType.DECIMAL.toQName(), FORG0001, e);
        }
    }

    public double getDouble(XmlAtom atom) {
        if (atom instanceof XmlNumber) {
            return ((XmlNumber) atom).doubleValue();
        }
        if (atom instanceof XmlBoolean) {
            return ((XmlBoolean) atom).getBooleanValue() ? 1 : 0;
        }
        return floating(atom.getC14NForm().trim());
    }

    public int getDurationTotalMonths(XmlAtom duration) {
        return ((XmlDuration) duration).getTotalMonths();
    }

    public BigDecimal getDurationTotalSeconds(XmlAtom duration) {
        return ((XmlDuration) duration).getTotalSeconds();
    }

    public float getFloat(XmlAtom atom) {
        return atom instanceof XmlFloat ? ((XmlFloat) atom).floatValue() : (float) getDouble(atom);
    }

    public BigDecimal getFractionalSecondPart(XmlAtom gregorian) {
        final BigDecimal fraction = calendar(gregorian).getFractionalSecond();
        return fraction == null ? BigDecimal.ZERO : fraction;
    }

    public int getGmtOffset(XmlAtom gregorian) {
        return calendar(gregorian).getTimezone();
    }

    public byte[] getHexBinary(XmlAtom atom) {
        return atom instanceof XmlBinary ? ((XmlBinary) atom).getBytes() : ((XmlBinary) hex(atom.getC14NForm().trim())).getBytes();
    }

    public int getHourOfDay(XmlAtom gregorian) {
        return field(calendar(gregorian).getHour());
    }

    public int getInt(XmlAtom atom) throws AtomCastException {
        return (int) getLong(atom);
    }

    public BigInteger getInteger(XmlAtom atom) throws AtomCastException {
        return atom instanceof XmlInteger ? ((XmlInteger) atom).integerValue() : getDecimal(atom).toBigInteger();
    }

    public int getIntegralSecondPart(XmlAtom gregorian) {
        return field(calendar(gregorian).getSecond());
    }

    public String getLocalNameFromQName(XmlAtom qname) {
        return getQName(qname).getLocalPart();
    }

    public long getLong(XmlAtom atom) throws AtomCastException {
        return getInteger(atom).longValue();
    }

    public int getMinute(XmlAtom gregorian) {
        return field(calendar(gregorian).getMinute());
    }

    public int getMonth(XmlAtom gregorian) {
        return calendar(gregorian).getMonth();
    }

    public String getNamespaceFromQName(XmlAtom qname) {
        return getQName(qname).getNamespaceURI();
    }

    public NativeType getNativeType(XmlAtom atom) {
        return atom.getNativeType();
    }

    public String getPrefixFromQName(XmlAtom qname) {
        return getQName(qname).getPrefix();
    }

    public QName getQName(XmlAtom qname) {
        return ((XmlQName) qname).getQName();
    }

    public BigDecimal getSecondsAsBigDecimal(XmlAtom gregorian) {
        return BigDecimal.valueOf(getIntegralSecondPart(gregorian)).add(getFractionalSecondPart(gregorian));
    }

    public String getString(XmlAtom atom) {
        return atom.getC14NForm();
    }

    public String getXPath10Form(XmlAtom atom) {
        return atom.getXPath10Form();
    }

    public String getXQuery10Form(XmlAtom atom) {
        return atom.getXQuery10Form();
    }

    public int getYear(XmlAtom gregorian) {
        return calendar(gregorian).getYear();
    }

    public XmlAtom makeForeignAtom(QName atomType, XmlAtom baseAtom) {
        return baseAtom;
    }
}
