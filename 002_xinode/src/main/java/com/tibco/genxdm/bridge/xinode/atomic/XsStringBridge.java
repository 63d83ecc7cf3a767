/*
 * Adapts xs:string atoms for the atom bridge. It builds XsString values from text, reports their
 * type, returns their lexical text, and casts them to other XML Schema native types. A cast takes
 * the string's lexical form and hands it to the target type's compile or compile_strict parser, so
 * it succeeds only when the text is valid for that target. castAs calls downcast before any
 * parsing, so a null atom fails the not-null precondition and a non-XsString atom fails the cast
 * to XsString.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.genxdm.bridge.xinode.GxSupport;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsBase64Binary;
import com.tibco.xml.data.primitive.values.XsBoolean;
import com.tibco.xml.data.primitive.values.XsByte;
import com.tibco.xml.data.primitive.values.XsDate;
import com.tibco.xml.data.primitive.values.XsDateTime;
import com.tibco.xml.data.primitive.values.XsDay;
import com.tibco.xml.data.primitive.values.XsDayTimeDuration;
import com.tibco.xml.data.primitive.values.XsDecimal;
import com.tibco.xml.data.primitive.values.XsDouble;
import com.tibco.xml.data.primitive.values.XsDuration;
import com.tibco.xml.data.primitive.values.XsENTITY;
import com.tibco.xml.data.primitive.values.XsFloat;
import com.tibco.xml.data.primitive.values.XsHexBinary;
import com.tibco.xml.data.primitive.values.XsID;
import com.tibco.xml.data.primitive.values.XsIDREF;
import com.tibco.xml.data.primitive.values.XsInt;
import com.tibco.xml.data.primitive.values.XsInteger;
import com.tibco.xml.data.primitive.values.XsLanguage;
import com.tibco.xml.data.primitive.values.XsLong;
import com.tibco.xml.data.primitive.values.XsMonth;
import com.tibco.xml.data.primitive.values.XsMonthDay;
import com.tibco.xml.data.primitive.values.XsName;
import com.tibco.xml.data.primitive.values.XsNcName;
import com.tibco.xml.data.primitive.values.XsNegativeInteger;
import com.tibco.xml.data.primitive.values.XsNmToken;
import com.tibco.xml.data.primitive.values.XsNonNegativeInteger;
import com.tibco.xml.data.primitive.values.XsNonPositiveInteger;
import com.tibco.xml.data.primitive.values.XsNormalizedString;
import com.tibco.xml.data.primitive.values.XsPositiveInteger;
import com.tibco.xml.data.primitive.values.XsShort;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.data.primitive.values.XsTime;
import com.tibco.xml.data.primitive.values.XsToken;
import com.tibco.xml.data.primitive.values.XsUnsignedByte;
import com.tibco.xml.data.primitive.values.XsUnsignedInt;
import com.tibco.xml.data.primitive.values.XsUnsignedLong;
import com.tibco.xml.data.primitive.values.XsUnsignedShort;
import com.tibco.xml.data.primitive.values.XsYear;
import com.tibco.xml.data.primitive.values.XsYearMonth;
import com.tibco.xml.data.primitive.values.XsYearMonthDuration;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

/**
 * Manager for string atoms. Constants such as STRING, XPTY0004 and FORG0001, plus m_atomBridge and
 * makeArray, are not declared here and come from the base type or the implemented interface.
 */
final class XsStringBridge extends XsManagerBase implements XiAtomManager
{
    /**
     * The bridge goes to the base. castAs later uses m_atomBridge to render the atom in error
     * messages.
     */
    public XsStringBridge(final AtomBridge<XmlAtomicValue> atomBridge)
    {
        super(atomBridge);
    }

    /**
     * Each case re-parses the same lexical text, so the result depends only on castAsString and
     * the chosen parser. For example, "12" cast to INT becomes XsInt.compile("12"), while "abc"
     * cast to INT makes the parser throw, which the catch below turns into FORG0001.
     */
    public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType targetType) throws AtomCastException
    {
        final XsString source = downcast(atom);
        try
        {
            switch (targetType)
            {
                case UNTYPED_ATOMIC:
                {
                    // Keeps the same text but wraps it as an untyped atomic value instead of a
                    // string.
                    return new XmlUntypedAtomicValue(source.castAsString());
                }
                case STRING:
                {
                    // String to string needs no parsing, so the same instance is returned rather
                    // than a new one.
                    return source;
                }
                case BOOLEAN:
                {
                    return XsBoolean.compile(source.castAsString());
                }
                case DATE:
                {
                    return XsDate.compile(source.castAsString());
                }
                case DATETIME:
                {
                    return XsDateTime.compile(source.castAsString());
                }
                case TIME:
                {
                    String strval = source.castAsString();
                    // 24:00:00 is mapped to 00:00:00 before parsing.
                    strval = strval.replace("24:00:00", "00:00:00");
                    // Only the replaced text reaches XsTime. For example, "24:00:00Z" is parsed as
                    // "00:00:00Z". String.replace rewrites every occurrence, not just the first.
                    return XsTime.compile(strval);
                }
                case GYEARMONTH:
                {
                    return XsYearMonth.compile(source.castAsString());
                }
                case GYEAR:
                {
                    return XsYear.compile(source.castAsString());
                }
                case GMONTHDAY:
                {
                    return XsMonthDay.compile(source.castAsString());
                }
                case GDAY:
                {
                    return XsDay.compile(source.castAsString());
                }
                case GMONTH:
                {
                    return XsMonth.compile(source.castAsString());
                }
                case DURATION:
                {
                    // This case and the two other duration cases near the end call compile_strict,
                    // while every other target calls compile.
                    return XsDuration.compile_strict(source.castAsString());
                }
                case BASE64_BINARY:
                {
                    return XsBase64Binary.compile(source.castAsString());
                }
                case HEX_BINARY:
                {
                    return XsHexBinary.compile(source.castAsString());
                }
                case ANY_URI:
                {
                    // anyURI has no compile call here. Parsing is delegated to the static helper
                    // on the sibling anyURI bridge.
                    return XsAnyURIBridge.parseAnyURI(source.castAsString());
                }
                case DOUBLE:
                {
                    return XsDouble.compile(source.castAsString());
                }
                case FLOAT:
                {
                    return XsFloat.compile(source.castAsString());
                }
                case DECIMAL:
                {
                    return XsDecimal.compile(source.castAsString());
                }
                case INTEGER:
                {
                    // The integer family uses one parser class per type. For example, "300" cast
                    // to BYTE goes to XsByte.compile, and any XmlAtomicValueParseException it
                    // raises becomes FORG0001 below.
                    return XsInteger.compile(source.castAsString());
                }
                case NON_POSITIVE_INTEGER:
                {
                    return XsNonPositiveInteger.compile(source.castAsString());
                }
                case NEGATIVE_INTEGER:
                {
                    return XsNegativeInteger.compile(source.castAsString());
                }
                case LONG:
                {
                    return XsLong.compile(source.castAsString());
                }
                case INT:
                {
                    return XsInt.compile(source.castAsString());
                }
                case SHORT:
                {
                    return XsShort.compile(source.castAsString());
                }
                case BYTE:
                {
                    return XsByte.compile(source.castAsString());
                }
                case NON_NEGATIVE_INTEGER:
                {
                    return XsNonNegativeInteger.compile(source.castAsString());
                }
                case UNSIGNED_LONG:
                {
                    return XsUnsignedLong.compile(source.castAsString());
                }
                case UNSIGNED_INT:
                {
                    return XsUnsignedInt.compile(source.castAsString());
                }
                case UNSIGNED_SHORT:
                {
                    return XsUnsignedShort.compile(source.castAsString());
                }
                case UNSIGNED_BYTE:
                {
                    return XsUnsignedByte.compile(source.castAsString());
                }
                case POSITIVE_INTEGER:
                {
                    return XsPositiveInteger.compile(source.castAsString());
                }
                case NORMALIZED_STRING:
                {
                    // The string-derived types also re-parse the text through their own classes,
                    // so a value can be rejected here even though it was a valid xs:string.
                    return XsNormalizedString.compile(source.castAsString());
                }
                case TOKEN:
                {
                    return XsToken.compile(source.castAsString());
                }
                case LANGUAGE:
                {
                    return XsLanguage.compile(source.castAsString());
                }
                case NMTOKEN:
                {
                    return XsNmToken.compile(source.castAsString());
                }
                case NAME:
                {
                    return XsName.compile(source.castAsString());
                }
                case NCNAME:
                {
                    return XsNcName.compile(source.castAsString());
                }
                case ID:
                {
                    return XsID.compile(source.castAsString());
                }
                case IDREF:
                {
                    return XsIDREF.compile(source.castAsString());
                }
                case ENTITY:
                {
                    return XsENTITY.compile(source.castAsString());
                }
                case DURATION_YEARMONTH:
                {
                    return XsYearMonthDuration.compile_strict(source.castAsString());
                }
                case DURATION_DAYTIME:
                {
                    return XsDayTimeDuration.compile_strict(source.castAsString());
                }
                // Any target without a case ends here before any parsing. It raises a type error,
                // XPTY0004, rather than the value error used for text the parser rejects.
                default:
                    throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom),
                            targetType.toQName(), XPTY0004);
            }
        }
        catch (final XmlAtomicValueParseException e)
        {
            // The catch only sees parse failures from the compile calls above. It keeps the parser
            // exception as the cause and reports FORG0001, with the source's display string and
            // its xs:string type.
            throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), getDataType(atom),
                    targetType.toQName(), FORG0001, e);
        }
    }

    /**
     * The dataType argument is ignored and the text is always wrapped as xs:string. Unlike
     * createString, there is no null check here, so what a null string produces depends on the
     * XsString constructor.
     */
    public XsString compile(final String strval, final QName dataType)
    {
        return new XsString(strval);
    }

    /**
     * A null string gives a null result instead of an atom, so callers must handle null.
     */
    public XmlAtomicValue createString(final String strval)
    {
        if (strval != null)
        {
            return new XsString(strval);
        }
        else
        {
            return null;
        }
    }

    /**
     * Null is rejected by the precondition first. Any other value that is not an XsString (or a
     * subclass of it) fails the cast with a ClassCastException.
     */
    public XsString downcast(final XmlAtomicValue atom)
    {
        PreCondition.assertArgumentNotNull(atom, "atom");
        return (XsString) atom;
    }

    /**
     * Null maps to null rather than an error. An atom of any other class throws
     * IllegalArgumentException carrying that class name, so callers should only pass values this
     * manager produced.
     */
    public QName getDataType(final XmlAtomicValue atom)
    {
        if (atom == null)
        {
            return null;
        }
        else if (atom instanceof XsString)
        {
            return STRING;
        }
        else
        {
            throw new IllegalArgumentException(atom.getClass().getName());
        }
    }

    /**
     * xs:string is the only type this manager claims, so the array has exactly one entry, passed
     * through makeArray.
     */
    public QName[] getDataTypes()
    {
        return makeArray(new QName[]{STRING});
    }

    /**
     * Returns STRING for every argument, including null and non-string atoms, unlike getDataType,
     * which checks the atom first.
     */
    public NativeType getNativeType(final XmlAtomicValue atom)
    {
        return NativeType.STRING;
    }

    /**
     * This works on any atom, not only XsString, because it relies only on castAsString. Null in
     * gives null out.
     */
    public String getStringValue(final XmlAtomicValue atom)
    {
        if (atom != null)
        {
            return atom.castAsString();
        }
        else
        {
            return null;
        }
    }
}
