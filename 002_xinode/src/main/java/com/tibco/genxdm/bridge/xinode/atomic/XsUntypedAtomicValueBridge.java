/*
 * Casts untyped atomic values, the kind produced for text with no schema type, to the other XML
 * Schema atomic types, and reports them as xs:untypedAtomic. castAs first normalises its input
 * through downcast, then switches on the target NativeType and hands the value's string form to
 * that type's parser. A parse failure becomes an AtomCastException with FORG0001, and a target the
 * switch does not handle falls through to XPTY0004. compile and the type queries report one type
 * whatever their arguments, so any value this manager builds or describes is untyped atomic.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.genxdm.bridge.xinode.GxSupport;
import com.tibco.util.CollapseWhitespaceProcessor;
import com.tibco.xml.data.primitive.ExpandedName;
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
import com.tibco.xml.data.primitive.values.XsNotation;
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
import com.tibco.xml.xquery.impl.BoundaryAtom;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

/**
 * Atom manager for the untyped atomic type; it holds no state of its own beyond what the base
 * class keeps, so one instance can serve every untyped value handed to it.
 */
final class XsUntypedAtomicValueBridge
        extends XsManagerBase
        implements XiAtomManager
{
    /**
     * The bridge goes to the base class; castAs later uses m_atomBridge to render the failing
     * value in FORG0001 error messages.
     */
    public XsUntypedAtomicValueBridge(final AtomBridge<XmlAtomicValue> atomBridge)
    {
        super(atomBridge);
    }

    /**
     * Each supported target gets its own case that either returns a new typed value or throws;
     * none of them breaks, so only targets without a case reach the XPTY0004 throw after the
     * switch.
     */
    public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType target)
        throws AtomCastException
    {
        // Done before the switch so that every case, including the identity cases, works on an
        // XmlUntypedAtomicValue even when the caller passed a BoundaryAtom.
        final XmlUntypedAtomicValue source = this.downcast(atom);

        switch (target)
        {
        // Returns the normalised source, not the original argument, so a BoundaryAtom input comes
        // back as a fresh XmlUntypedAtomicValue.
        case UNTYPED:
        {
            return source;

        }

        case UNTYPED_ATOMIC:// XS:primitive
        {
            return source;
        }

        // No parsing is needed for xs:string: the text is rewrapped as is, so this branch cannot
        // fail on content.
        case STRING:// XS:primitive
        {
            return new XsString(source.castAsString());
        }

        case BOOLEAN:// XS:primitive
        {
            // Same pattern as most branches below: take the lexical string, run the target type's
            // compile, and turn its XmlAtomicValueParseException into a cast error.
            try
            {
                return XsBoolean.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                // FORG0001 is the standard XPath code for a value whose text is not valid for the
                // cast target; the message shows the source through GxSupport.getDisplayString
                // rather than its canonical form.
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case DATE:// XS:primitive
        {
            try
            {
                return XsDate.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case DATETIME:// XS:primitive
        {
            try
            {
                return XsDateTime.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        // The time branch rewrites the text before parsing instead of passing it straight through.
        case TIME:// XS:primitive
        {
            try
            {
                // String.replace swaps every occurrence anywhere in the text, so "24:00:00Z" is
                // parsed as "00:00:00Z" and "24:00:00+05:00" as "00:00:00+05:00"; the result
                // carries no day rollover because an xs:time has no date part.
                final String strval = source.castAsString();
                // treat "24:00:00" as "00:00:00"
                return XsTime.compile(strval.replace("24:00:00", "00:00:00"));
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case GYEARMONTH:// XS:primitive
        {
            try
            {
                return XsYearMonth.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case GYEAR:// XS:primitive
        {
            try
            {
                return XsYear.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case GMONTHDAY:// XS:primitive
        {
            try
            {
                return XsMonthDay.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case GDAY:// XS:primitive
        {
            try
            {
                return XsDay.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case GMONTH:// XS:primitive
        {
            try
            {
                return XsMonth.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        // This branch and the two duration subtypes near the end of the switch are the only ones
        // that call compile_strict rather than compile.
        case DURATION:// XS:primitive
        {
            try
            {
                return XsDuration.compile_strict(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case BASE64_BINARY:// XS:primitive
        {
            try
            {
                return XsBase64Binary.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case HEX_BINARY:// XS:primitive
        {
            try
            {
                return XsHexBinary.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case ANY_URI:// XS:primitive
        {
            // xs:anyURI parsing is delegated to the static helper on the anyURI bridge, so both
            // managers build URIs the same way.
            return XsAnyURIBridge.parseAnyURI(source.castAsString());
        }

        case QNAME:// XS:primitive
        {
            // The text is parsed by ExpandedName.parse alone; no in-scope namespace context is
            // passed in, so whatever prefix resolution happens depends only on that parser.
            return ExpandedName.parse(source.castAsString());
        }

        case NOTATION:// XS:primitive
        {
            // Like xs:string, normalizedString and token, this branch has no catch around compile,
            // so it adds no FORG0001 mapping of its own.
            return XsNotation.compile(source.castAsString());
        }

        case DOUBLE:// XS:primitive
        {
            try
            {
                // The three floating and decimal primitives follow the common try pattern; the
                // integer family after them does too.
                return XsDouble.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case FLOAT:// XS:primitive
        {
            try
            {
                return XsFloat.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case DECIMAL:// XS:primitive
        {
            try
            {
                return XsDecimal.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        // Each integer type below calls its own class's compile on the raw text instead of
        // building an XsInteger and narrowing it, so whatever range or sign check a subtype needs
        // comes from that class's parser.
        case INTEGER:// XS:atomic
        {
            try
            {
                return XsInteger.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case NON_POSITIVE_INTEGER:// XS:atomic
        {
            try
            {
                return XsNonPositiveInteger.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case NEGATIVE_INTEGER:// XS:atomic
        {
            try
            {
                return XsNegativeInteger.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case LONG:// XS:atomic
        {
            try
            {
                return XsLong.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case INT:// XS:atomic
        {
            try
            {
                return XsInt.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case SHORT:// XS:atomic
        {
            try
            {
                return XsShort.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case BYTE:// XS:atomic
        {
            try
            {
                return XsByte.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case NON_NEGATIVE_INTEGER:// XS:atomic
        {
            try
            {
                return XsNonNegativeInteger.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case UNSIGNED_LONG:// XS:atomic
        {
            try
            {
                return XsUnsignedLong.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case UNSIGNED_INT:// XS:atomic
        {
            try
            {
                return XsUnsignedInt.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case UNSIGNED_SHORT:// XS:atomic
        {
            try
            {
                return XsUnsignedShort.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case UNSIGNED_BYTE:// XS:atomic
        {
            try
            {
                return XsUnsignedByte.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case POSITIVE_INTEGER:// XS:atomic
        {
            try
            {
                return XsPositiveInteger.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case NORMALIZED_STRING:// XS:atomic
        {
            // normalizedString and token are compiled straight from the text with no try block,
            // unlike the name-like types that follow.
            return XsNormalizedString.compile(source.castAsString());
        }

        case TOKEN:// XS:atomic
        {
            return XsToken.compile(source.castAsString());
        }

        case LANGUAGE:// XS:atomic
        {
            try
            {
                // language, NMTOKEN, Name, NCName and ID go straight to their parsers; only IDREF
                // and ENTITY below first run the text through a processor.
                return XsLanguage.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case NMTOKEN:// XS:atomic
        {
            try
            {
                return XsNmToken.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case NAME:// XS:atomic
        {
            try
            {
                return XsName.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case NCNAME:// XS:atomic
        {
            try
            {
                return XsNcName.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case ID:// XS:atomic
        {
            try
            {
                return XsID.compile(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case IDREF:// XS:atomic
        {
            // The text is whitespace-collapsed before XsIDREF.compile sees it, while a failure
            // message still shows the uncollapsed source. The collapse call sits outside the try
            // here, so only the compile call is covered by the FORG0001 mapping.
            final String token = CollapseWhitespaceProcessor.getInstance().process(source.castAsString());
            try
            {
                return XsIDREF.compile(token);
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case ENTITY:// XS:atomic
        {
            try
            {
                // Same preprocessing as IDREF, but here the collapse call is inside the try block.
                final String token = CollapseWhitespaceProcessor.getInstance().process(source.castAsString());
                return XsENTITY.compile(token);
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case DURATION_YEARMONTH:// XS:atomic
        {
            try
            {
                // The two duration subtypes parse with their own strict compilers, matching the
                // xs:duration branch, so a yearMonthDuration target is never built by narrowing a
                // general duration.
                return XsYearMonthDuration.compile_strict(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        case DURATION_DAYTIME:// XS:atomic
        {
            try
            {
                return XsDayTimeDuration.compile_strict(source.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(source, m_atomBridge), target.toQName(), FORG0001);
            }
        }

        }

        // Reached for any NativeType without a case above, for example a target that is not
        // atomic. XPTY0004 is the standard XPath type-error code, and unlike the FORG0001 throws
        // this one renders the source with getC14NForm.
        throw new AtomCastException(this.getC14NForm(source), target.toQName(), XPTY0004);
    }

    /**
     * dataType is ignored and srcval is stored unchanged; no validation or whitespace handling
     * happens here, so any string, including an empty one, yields an untyped value.
     */
    public XmlAtomicValue compile(final String srcval, final QName dataType)
    {
        return new XmlUntypedAtomicValue(srcval);
    }

    /**
     * Package-private normaliser that castAs relies on: it accepts either a BoundaryAtom or an
     * XmlUntypedAtomicValue and always returns the latter.
     */
    XmlUntypedAtomicValue downcast(final XmlAtomicValue atom)
    {
        // A BoundaryAtom is not itself an XmlUntypedAtomicValue, so it is copied into a new one
        // through its string form; the rest of castAs then sees a single concrete class.
        if (atom instanceof BoundaryAtom)
        {
            return new XmlUntypedAtomicValue(atom.castAsString());
        }
        else
        {
            // Any other implementation of XmlAtomicValue makes this cast throw ClassCastException,
            // so callers must route only untyped values or boundary atoms to this manager.
            return (XmlUntypedAtomicValue) atom;
        }
    }

    public QName getDataType(final XmlAtomicValue atom)
    {
        // The argument is not inspected, so this answers untypedAtomic even for a value of some
        // other class.
        return UNTYPED_ATOMIC;
    }

    public QName[] getDataTypes()
    {
        // Lists exactly one type name; the literal array is passed through the base class's
        // makeArray rather than returned directly.
        return makeArray(new QName[]{UNTYPED_ATOMIC});
    }

    public NativeType getNativeType(final XmlAtomicValue value)
    {
        // Fixed answer like getDataType, and it matches the UNTYPED_ATOMIC case in castAs, which
        // returns the value unchanged.
        return NativeType.UNTYPED_ATOMIC;
    }

}
