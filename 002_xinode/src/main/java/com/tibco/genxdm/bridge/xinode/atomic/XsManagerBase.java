/*
 * Serves as the shared base for the per-type atom managers of this bridge. It defines the QNames
 * for the built-in XML Schema types and for the XQuery error codes used in AtomCastException. It
 * also funnels the overloaded castAs and compile entry points down to the abstract castAs(atom,
 * NativeType) and compile(text, QName) that each subclass implements. Subclasses share the atom
 * bridge set at construction, which is never null. The textual forms default to the atom's
 * castAsString.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.values.XsDayTimeDuration;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.genxdm.bridgekit.xs.CanonicalCastingContext;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.CastingContext;
import org.genxdm.xs.types.NativeType;

/**
 * Declared abstract, so the concrete managers supply the type-specific casting, parsing, data type
 * and native type.
 */
public abstract class XsManagerBase
    implements XiAtomManager
{
    /**
     * These three are XQuery error codes in the err namespace, passed as the code argument of
     * AtomCastException.
     */
    protected static final QName XPTY0004 = new QName("http://www.w3.org/2005/xqt-errors", "XPTY0004", "err");

    protected static final QName FORG0001 = new QName("http://www.w3.org/2005/xqt-errors", "FORG0001", "err");

    protected static final QName FOCA0002 = new QName("http://www.w3.org/2005/xqt-errors", "FOCA0002", "err");

    /**
     * Each type-name constant is built by w3c, which places the local name in the XML Schema
     * namespace with no prefix.
     */
    protected static final QName ANY_URI = w3c("anyURI");

    protected static final QName BASE64_BINARY = w3c("base64Binary");

    protected static final QName BOOLEAN = w3c("boolean");

    protected static final QName BYTE = w3c("byte");

    protected static final QName DATE = w3c("date");

    protected static final QName DATETIME = w3c("dateTime");

    protected static final QName DECIMAL = w3c("decimal");

    protected static final QName DOUBLE = w3c("double");

    protected static final QName DURATION = w3c("duration");

    protected static final QName DURATION_DAYTIME = w3c("dayTimeDuration");

    protected static final QName DURATION_YEARMONTH = w3c("yearMonthDuration");

    protected static final QName ENTITY = w3c("ENTITY");

    protected static final QName FLOAT = w3c("float");

    protected static final QName GDAY = w3c("gDay");

    protected static final QName GMONTH = w3c("gMonth");

    protected static final QName GMONTHDAY = w3c("gMonthDay");

    protected static final QName GYEAR = w3c("gYear");

    protected static final QName GYEARMONTH = w3c("gYearMonth");

    protected static final QName HEX_BINARY = w3c("hexBinary");

    protected static final QName ID = w3c("ID");

    protected static final QName IDREF = w3c("IDREF");

    protected static final QName INT = w3c("int");

    protected static final QName INTEGER = w3c("integer");

    protected static final QName LANGUAGE = w3c("language");

    protected static final QName LONG = w3c("long");

    private static final XsDayTimeDuration MINUS_14_HOURS_OFFSET = XsDayTimeDuration.makeTimeZone(-14, 0);

    protected static final QName NAME = w3c("Name");

    protected static final QName NCNAME = w3c("NCName");

    protected static final QName NEGATIVE_INTEGER = w3c("negativeInteger");

    protected static final QName NMTOKEN = w3c("NMTOKEN");

    protected static final QName NON_NEGATIVE_INTEGER = w3c("nonNegativeInteger");

    protected static final QName NON_POSITIVE_INTEGER = w3c("nonPositiveInteger");

    protected static final QName NORMALIZED_STRING = w3c("normalizedString");
    
    protected static final QName NOTATION = w3c("NOTATION");

    private static final XsDayTimeDuration PLUS_14_HOURS_OFFSET = XsDayTimeDuration.makeTimeZone(14, 0);

    protected static final QName POSITIVE_INTEGER = w3c("positiveInteger");

    protected static final QName QNAME = w3c("QName");

    protected static final QName SHORT = w3c("short");

    protected static final QName STRING = w3c("string");

    protected static final QName TIME = w3c("time");

    protected static final QName TOKEN = w3c("token");

    protected static final QName UNSIGNED_BYTE = w3c("unsignedByte");

    protected static final QName UNSIGNED_INT = w3c("unsignedInt");

    protected static final QName UNSIGNED_LONG = w3c("unsignedLong");

    protected static final QName UNSIGNED_SHORT = w3c("unsignedShort");

    public static final QName UNTYPED_ATOMIC = w3c("untypedAtomic");

    /**
     * QName.equals compares the namespace URI and the local part and ignores the prefix, so err:X
     * and a prefix-free name in the same namespace are equal.
     */
    protected static boolean equalNames(final QName one, final QName two)
    {
        return one.equals(two);
    }

    /**
     * Returns the varargs array itself. With separate arguments Java allocates a new array per
     * call, so callers such as getDataTypes get a fresh array each time.
     */
    protected static <S> S [] makeArray(final S... args)
    {
        return args;
    }

    private static QName w3c(final String localName)
    {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, localName);
    }

    /**
     * Used by subclasses when they build display strings for error messages.
     */
    protected final AtomBridge<XmlAtomicValue> m_atomBridge;
    /**
     * Both fields are created per instance and exposed to subclasses, which can use them as
     * defaults for spillage and casting decisions.
     */
    protected final SpillagePolicy             spillagePolicy = SpillagePolicy.DO_THE_RIGHT_THING;
    protected final CastingContext             castingContext = new CanonicalCastingContext();

    public XsManagerBase(final AtomBridge<XmlAtomicValue> atomBridge)
    {
        // Rejects a null bridge at construction, so subclasses may use m_atomBridge without a null
        // check.
        m_atomBridge = PreCondition.assertArgumentNotNull(atomBridge, "atomBridge");
    }

    @Override
    public final XmlAtomicValue castAs(final XmlAtomicValue atom, final QName target)
        throws AtomCastException
    {
        // Only the local part is looked up. A target such as {other-namespace}long resolves to the
        // same NativeType as xs:long.
        final NativeType builtInType = NativeType.getType(target.getLocalPart());
        if (builtInType != null)
        {
            return castAs(atom,builtInType);
        }
        // Any name that NativeType does not recognise ends in an AssertionError, not an
        // AtomCastException.
        throw new AssertionError(target);
    }

    /**
     * Only a QName manager needs the resolver; here it is dropped, and parsing goes to the
     * two-argument form.
     */
    @Override
    public XmlAtomicValue compile(final String srcval, final QName dataType, final PrefixResolver resolver)
        throws AtomCastException
    {
        return compile(srcval, dataType);
    }

    /**
     * Both NativeType overloads convert to the type's QName. The resolver form then goes through
     * the three-argument QName compile, which by default drops the resolver.
     */
    @Override
    public final XmlAtomicValue compile(final String srcval, final NativeType dataType)
        throws AtomCastException
    {
        return compile(srcval, dataType.toQName());
    }

    @Override
    public final XmlAtomicValue compile(final String srcval, final NativeType dataType, final PrefixResolver resolver)
        throws AtomCastException
    {
        return compile(srcval, dataType.toQName(), resolver);
    }

    /**
     * Building a value from component atoms is not supported here; both overloads throw. Only the
     * NativeType form can be overridden.
     */
    public final XmlAtomicValue create(QName dataType, XmlAtomicValue... args) {
        throw new UnsupportedOperationException("create");
    }
    
    public XmlAtomicValue create(NativeType dataType, XmlAtomicValue... args) {
    	throw new UnsupportedOperationException("create");
    }

    /**
     * The canonical, XPath 1.0 and XQuery 1.0 forms all default to castAsString, so they agree
     * unless a subclass overrides one of them.
     */
    @Override
    public String getC14NForm(final XmlAtomicValue atom)
    {
        return atom.castAsString();
    }

    public final String getTypeDisplayName(NativeType dataType)
    {
        return dataType.name();
    }

    @Override
    public String getXPath10Form(final XmlAtomicValue atom)
    {
        return atom.castAsString();
    }

    @Override
    public String getXQuery10Form(final XmlAtomicValue atom)
    {
        return atom.castAsString();
    }

    /**
     * Final, so every manager reports whitespace by asking the atom itself.
     */
    @Override
    public final boolean isWhiteSpace(final XmlAtomicValue atom)
    {
        return atom.isWhitespace();
    }
}
