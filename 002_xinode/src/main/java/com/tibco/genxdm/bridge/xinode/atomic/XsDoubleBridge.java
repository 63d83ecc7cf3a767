/*
 * Bridges xs:double atoms of the XmlAtomicValue model into the GenXDM atom layer: it parses text
 * into doubles, casts a double to other schema types and renders it in canonical, XPath 1.0 or
 * XQuery 1.0 text. Casting and rendering both first treat the incoming atom as an XsDouble, then
 * delegate to its castAs* conversions or to the NumericSupport formatters. Checked cast and parse
 * failures become AtomCastException with an error code, using getDataType to name the source type.
 * The text getters instead rethrow such failures unchecked.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsBoolean;
import com.tibco.xml.data.primitive.values.XsByte;
import com.tibco.xml.data.primitive.values.XsDecimal;
import com.tibco.xml.data.primitive.values.XsDouble;
import com.tibco.xml.data.primitive.values.XsFloat;
import com.tibco.xml.data.primitive.values.XsInt;
import com.tibco.xml.data.primitive.values.XsInteger;
import com.tibco.xml.data.primitive.values.XsLong;
import com.tibco.xml.data.primitive.values.XsNegativeInteger;
import com.tibco.xml.data.primitive.values.XsNonNegativeInteger;
import com.tibco.xml.data.primitive.values.XsNonPositiveInteger;
import com.tibco.xml.data.primitive.values.XsPositiveInteger;
import com.tibco.xml.data.primitive.values.XsShort;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.data.primitive.values.XsUnsignedByte;
import com.tibco.xml.data.primitive.values.XsUnsignedInt;
import com.tibco.xml.data.primitive.values.XsUnsignedLong;
import com.tibco.xml.data.primitive.values.XsUnsignedShort;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.NumericSupport;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xs.types.NativeType;

final class XsDoubleBridge extends XsManagerBase implements XiAtomManager
{
    public XsDoubleBridge(final AtomBridge<XmlAtomicValue> bridge)
    {
        super(bridge);
    }

    @Override
    public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType xsType) throws AtomCastException
    {
        // The cast throws ClassCastException for any atom that is not an XsDouble, so callers must
        // pick this manager only for double atoms.
        final XsDouble dblval = downcast(atom);
        final SpillagePolicy spillagePolicy = SpillagePolicy.DO_THE_RIGHT_THING;
        switch(xsType)
        {
        // Both textual targets use the canonical form rather than an XPath or XQuery rendering, so
        // a double cast to string or untypedAtomic always yields the same text as getC14NForm.
        case UNTYPED_ATOMIC:
            return new XmlUntypedAtomicValue(castDoubleToString(dblval.castAsDouble(), Emulation.C14N));
        case STRING:
            return new XsString(castDoubleToString(dblval.castAsDouble(), Emulation.C14N));
        // Each checked conversion failure below is rethrown as FORG0001, carrying the original
        // atom text, xs:double as the source type and the requested target type.
        case BOOLEAN:
            try
            {
                return XsBoolean.create(dblval.castAsBoolean());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        case DOUBLE:
            // Casting to the same type returns the input instance itself; no copy is made.
            return dblval;
        case FLOAT:
            return new XsFloat(dblval.castAsFloat());
        case DECIMAL:
            try
            {
                return new XsDecimal(dblval.castAsDecimal());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        case INTEGER:
            try
            {
                return new XsInteger(dblval.castAsInteger());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        // Narrower integer subtypes reuse the arbitrary-precision integer value and hand it to the
        // subtype's constructor.
        case NON_POSITIVE_INTEGER:
            try
            {
                return new XsNonPositiveInteger(dblval.castAsInteger());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        case NEGATIVE_INTEGER:
            try
            {
                return new XsNegativeInteger(dblval.castAsInteger());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        case LONG:
            try
            {
                return new XsLong(dblval.castAsLong());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        case INT:
            try
            {
                return new XsInt(dblval.castAsInt());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        case SHORT:
            try
            {
                return new XsShort(dblval.castAsShort());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        case BYTE:
            try
            {
                return new XsByte(dblval.castAsByte());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        case NON_NEGATIVE_INTEGER:
            try
            {
                return new XsNonNegativeInteger(dblval.castAsInteger());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        // Each unsigned type is fed from the next wider signed conversion so its whole range fits;
        // for example 255, the largest unsignedByte, would overflow a byte (maximum 127), so
        // castAsShort is used. Likewise unsignedShort comes from an int, unsignedInt from a long,
        // and unsignedLong from an integer.
        case UNSIGNED_LONG:
            try
            {
                return new XsUnsignedLong(dblval.castAsInteger());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        case UNSIGNED_INT:
            try
            {
                return new XsUnsignedInt(dblval.castAsLong());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        case UNSIGNED_SHORT:
            try
            {
                return new XsUnsignedShort(dblval.castAsInt());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        case UNSIGNED_BYTE:
            try
            {
                return new XsUnsignedByte(dblval.castAsShort());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        case POSITIVE_INTEGER:
            try
            {
                return new XsPositiveInteger(dblval.castAsInteger());
            }
            catch (XmlAtomicValueCastException e)
            {
                throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), FORG0001, e);
            }
        }
        // Targets not listed above, such as dates or binary types, end here with XPTY0004 and no
        // underlying cause.
        throw new AtomCastException(atom.castAsString(), getDataType(atom), xsType.toQName(), XPTY0004);
    }

    /**
     * Maps each Emulation constant to its NumericSupport formatter. A constant with no case
     * reaches the RuntimeException, and a null argument fails in the switch with
     * NullPointerException.
     */
    private String castDoubleToString(final double number, final Emulation languageVersion)
    {
        switch(languageVersion)
        {
        case C14N:
            return NumericSupport.formatDoubleC14N(number);
        case LEGACY:
            return NumericSupport.formatDoubleXPath10(number);
        case MODERN:
            return NumericSupport.formatDoubleXQuery10(number);
        }
        throw new RuntimeException();
    }

    /**
     * Parses lexical text with XsDouble.compile. A parse failure becomes FORG0001, reporting the
     * text together with the caller's requested type name rather than DOUBLE.
     */
    @Override
    public XsDouble compile(final String text, final QName xsType) throws AtomCastException
    {
        try
        {
            return XsDouble.compile(text);
        }
        catch (final XmlAtomicValueParseException e)
        {
            throw new AtomCastException(text, xsType, FORG0001, e);
        }
    }

    /**
     * Builds an atom directly from a primitive, without parsing and without failing.
     */
    public XsDouble createDouble(final double doubleValue)
    {
        return XsDouble.makeDouble(doubleValue);
    }

    private XsDouble downcast(final XmlAtomicValue xi)
    {
        return (XsDouble) xi;
    }

    @Override
    public String getC14NForm(final XmlAtomicValue xi)
    {
        try
        {
            return NumericSupport.formatDoubleC14N(xi.castAsDouble());
        }
        catch (final XmlAtomicValueCastException e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public QName getDataType(final XmlAtomicValue xi)
    {
        if (null == xi)
        {
            return null;
        }
        if (xi instanceof XsDouble)
        {
            return DOUBLE;
        }
        throw new IllegalArgumentException(xi.getClass().getName());
    }

  /**
   * Reports xs:double as the only type this manager handles, passed through makeArray.
   */
  public QName[] getDataTypes()
    {
        return makeArray(new QName[] { DOUBLE });
    }

    /**
     * The primitive result is autoboxed, so a non-null Double is returned on success. A failed
     * cast surfaces as an unchecked exception.
     */
    public Double getDouble(final XmlAtomicValue xi)
    {
        try
        {
            return xi.castAsDouble();
        }
        catch (final XmlAtomicValueCastException e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public NativeType getNativeType(final XmlAtomicValue xi)
    {
        return NativeType.DOUBLE;
    }

    @Override
    public String getXPath10Form(final XmlAtomicValue xi)
    {
        try
        {
            return NumericSupport.formatDoubleXPath10(xi.castAsDouble());
        }
        catch (final XmlAtomicValueCastException e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getXQuery10Form(final XmlAtomicValue xi)
    {
        try
        {
            return NumericSupport.formatDoubleXQuery10(xi.castAsDouble());
        }
        catch (final XmlAtomicValueCastException e)
        {
            throw new RuntimeException(e);
        }
    }
}
