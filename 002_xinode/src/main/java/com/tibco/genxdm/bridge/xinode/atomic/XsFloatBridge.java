/*
 * Connects the XML library's float atomic values to the GenXDM atom bridge. It parses lexical
 * floats, casts a float to the other native types (string, boolean, double, decimal and the
 * integer family), and renders it in canonical, XPath 1.0 or XQuery 1.0 form through
 * NumericSupport. The atom bridge given to the constructor is used only to build display strings
 * for cast errors. Accessors that take an arbitrary atom call castAsFloat and rethrow its checked
 * cast failure as RuntimeException.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.genxdm.bridge.xinode.GxSupport;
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
import com.tibco.xml.data.primitive.values.XsNonPositiveInteger;
import com.tibco.xml.data.primitive.values.XsPositiveInteger;
import com.tibco.xml.data.primitive.values.XsShort;
import com.tibco.xml.data.primitive.values.XsString;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.NumericSupport;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xs.types.NativeType;

final class XsFloatBridge extends XsManagerBase implements XiAtomManager
{
    public XsFloatBridge(final AtomBridge<XmlAtomicValue> atomBridge)
    {
        super(atomBridge);
    }

    /**
     * The atom is checked for null and cast to XsFloat before the switch runs. A target not listed
     * below throws XPTY0004 with a display string built through the stored atom bridge.
     */
    public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType type) throws AtomCastException
    {
        final XsFloat number = downcast(atom);
        final SpillagePolicy policy = SpillagePolicy.DO_THE_RIGHT_THING;
        switch( type )
        {
            case UNTYPED_ATOMIC :
                // Untyped and string targets both use the canonical (C14N) float text, not the
                // XPath or XQuery forms.
                return new XmlUntypedAtomicValue(NumericSupport.formatFloatC14N(number.castAsFloat()));
            case STRING :
                return new XsString(NumericSupport.formatFloatC14N(number.castAsFloat()));
            case BOOLEAN :
                return XsBoolean.create(number.castAsBoolean());
            case DOUBLE :
                return XsDouble.makeDouble(number.castAsDouble());
            case FLOAT :
                // Casting to float returns the same instance.
                return number;
            case DECIMAL :
                return new XsDecimal(number.castAsDecimal());
            case INTEGER :
                // The four arbitrary-size integer targets are all built from castAsInteger. Each
                // is wrapped in the matching subtype class.
                return new XsInteger(number.castAsInteger());
            case NON_POSITIVE_INTEGER :
                return new XsNonPositiveInteger(number.castAsInteger());
            case NEGATIVE_INTEGER :
                return new XsNegativeInteger(number.castAsInteger());
            case LONG :
                // The fixed-width targets use the primitive cast of the same width: long, int,
                // short or byte.
                return new XsLong(number.castAsLong());
            case INT :
                return new XsInt(number.castAsInt());
            case SHORT :
                return new XsShort(number.castAsShort());
            case BYTE :
                return new XsByte(number.castAsByte());
            case POSITIVE_INTEGER :
                return new XsPositiveInteger(number.castAsInteger());
            default :
                throw new AtomCastException(GxSupport.getDisplayString(atom,m_atomBridge), getDataType(atom), type.toQName(), XPTY0004);
        }
    }

    private String castFloatToString(final float number, final Emulation emulation)
    {
        switch( emulation )
        {
            case C14N :
                return NumericSupport.formatFloatC14N(number);
            case LEGACY :
                return NumericSupport.formatFloatXPath10(number);
            case MODERN :
                return NumericSupport.formatFloatXQuery10(number);
            default :
                throw new RuntimeException();
        }
    }

    /**
     * Parsing is done by XsFloat.compile. Bad text is reported as FORG0001, with the source string
     * and the requested datatype.
     */
    public XmlAtomicValue compile(final String srcval, final QName dataType) throws AtomCastException
    {
        try
        {
            return XsFloat.compile(srcval);
        }
        catch (final XmlAtomicValueParseException e)
        {
            throw new AtomCastException(srcval, dataType, FORG0001, e);
        }
    }

    /**
     * Wraps the primitive directly, with no parsing or formatting step.
     */
    public XmlAtomicValue createFloat(final float floatValue)
    {
        return new XsFloat(floatValue);
    }

    /**
     * A null atom fails the PreCondition check here rather than causing an error later. An atom
     * that is not an XsFloat throws ClassCastException.
     */
    private XsFloat downcast(final XmlAtomicValue atom)
    {
        PreCondition.assertArgumentNotNull(atom,"atom");
        return (XsFloat) atom;
    }

    /**
     * Canonical form. This getter and the XPath 1.0 and XQuery 1.0 getters below differ only in
     * which NumericSupport formatter they call.
     */
    public String getC14NForm(final XmlAtomicValue fltval)
    {
        try
        {
            return NumericSupport.formatFloatC14N(fltval.castAsFloat());
        }
        catch (final XmlAtomicValueCastException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reports xs:float for every atom, without looking at it.
     */
    public QName getDataType(final XmlAtomicValue atom)
    {
        return FLOAT;
    }

    public QName[] getDataTypes()
    {
        return makeArray(new QName[] { FLOAT });
    }

    /**
     * The float from castAsFloat is autoboxed into a Float, so a non-null atom always yields a
     * non-null result.
     */
    public Float getFloat(final XmlAtomicValue fltval)
    {
        try
        {
            return fltval.castAsFloat();
        }
        catch (XmlAtomicValueCastException e)
        {
            throw new RuntimeException(e);
        }
    }

    public NativeType getNativeType(final XmlAtomicValue fltval)
    {
        return NativeType.FLOAT;
    }

    /**
     * XPath 1.0 rendering of the same float value.
     */
    public String getXPath10Form(final XmlAtomicValue fltval)
    {
        try
        {
            return NumericSupport.formatFloatXPath10(fltval.castAsFloat());
        }
        catch (final XmlAtomicValueCastException ce)
        {
            throw new RuntimeException(ce);
        }
    }

    /**
     * XQuery 1.0 rendering of the same float value.
     */
    public String getXQuery10Form(final XmlAtomicValue value)
    {
        try
        {
            return NumericSupport.formatFloatXQuery10(value.castAsFloat());
        }
        catch (final XmlAtomicValueCastException ce)
        {
            throw new RuntimeException(ce);
        }
    }
}
