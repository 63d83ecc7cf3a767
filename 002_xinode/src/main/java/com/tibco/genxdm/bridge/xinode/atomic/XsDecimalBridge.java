/*
 * Bridges the XML library's xs:decimal values to the genxdm atom bridge. It builds decimals by
 * parsing text or converting other atoms, casts a decimal to other native types, and renders
 * decimals in canonical, XPath 1.0 or XQuery 1.0 text form. castAs and the form methods expect an
 * atom that is already decimal, while castToDecimal and compile turn other atoms or strings into
 * such values. Failed casts are reported as AtomCastException carrying the error code named in
 * each throw.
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
import com.tibco.xml.data.primitive.values.XsShort;
import com.tibco.xml.data.primitive.values.XsString;

import java.math.BigDecimal;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.NumericSupport;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xs.types.NativeType;

/**
 * Both getDataType and getNativeType report decimal for every atom passed in, so the error
 * messages built here always name decimal as the source type.
 */
final class XsDecimalBridge extends XsManagerBase implements XiAtomManager {

    public XsDecimalBridge(AtomBridge<XmlAtomicValue> atomBridge) {
        super(atomBridge);
    }

    @Override
    public XmlAtomicValue castAs(XmlAtomicValue atom, NativeType target) throws AtomCastException {
        // This is an unchecked cast, so an atom that is not an XsDecimal fails with
        // ClassCastException before the switch is reached.
        final XsDecimal decval = downcast(atom);
        SpillagePolicy policy = SpillagePolicy.DO_THE_RIGHT_THING;
        switch (target) {
        case UNTYPED_ATOMIC:
            // Both string-like targets always use the canonical emulation, whatever emulation the
            // caller works under.
            return new XmlUntypedAtomicValue(castBigDecimalAsString(decval.castAsDecimal(), Emulation.C14N));
        case STRING:
            return new XsString(castBigDecimalAsString(decval.castAsDecimal(), Emulation.C14N));

        // Boolean, double and float come straight from the value's own conversions, with no range
        // check here.
        case BOOLEAN:
            return XsBoolean.create(decval.castAsBoolean());
        case DOUBLE:
            return XsDouble.makeDouble(decval.castAsDouble());
        case FLOAT:
            return new XsFloat(decval.castAsFloat());

        case DECIMAL:
            // Casting to decimal returns the same instance rather than a copy.
            return decval;
        case INTEGER:
            return new XsInteger(decval.castAsInteger());
        case NON_POSITIVE_INTEGER:
            // Any NumberFormatException raised while building the restricted integer type is
            // turned into an AtomCastException with FORG0001.
            try
            {
                return new XsNonPositiveInteger(decval.castAsInteger());
            }
            catch (final NumberFormatException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), target.toQName(), FORG0001);
            }
        case NEGATIVE_INTEGER:
            try
            {
                return new XsNegativeInteger(decval.castAsInteger());
            }
            catch (final NumberFormatException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), target.toQName(), FORG0001);
            }
        // The fixed-width integer targets are not wrapped in a try, so whatever their conversions
        // or constructors throw reaches the caller unchanged.
        case LONG:
            return new XsLong(decval.castAsLong());
        case INT:
            return new XsInt(decval.castAsInt());
        case SHORT:
            return new XsShort(decval.castAsShort());
        case BYTE:
            return new XsByte(decval.castAsByte());
        default:
            // Every target not listed above, such as date or binary types, cannot be cast from
            // decimal and gets XPTY0004.
            throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), target.toQName(), XPTY0004);
        }
    }

    /**
     * Picks the formatter that matches the emulation, and throws an unchecked exception with no
     * message for any emulation outside the three handled cases.
     */
    private String castBigDecimalAsString(BigDecimal number, Emulation emulation) {
        switch (emulation) {
        case C14N:
            return NumericSupport.formatDecimalC14N(number);
        case LEGACY:
            return NumericSupport.formatDecimalXPath10(number);
        case MODERN:
            return NumericSupport.formatDecimalXQuery10(number);
        default:
            throw new RuntimeException();
        }
    }

    /**
     * NaN and the infinities have no decimal form, so they are rejected with FOCA0002 before the
     * general conversion is tried.
     */
    public XsDecimal castToDecimal(XmlAtomicValue atom) throws AtomCastException {
        if (atom instanceof XsDouble) {
            XsDouble number = (XsDouble) atom;
            if (number.isNaN() || Double.isInfinite(number.castAsDouble())) {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), NativeType.DECIMAL.toQName(),
                        FOCA0002);
            }
        }
        if (atom instanceof XsFloat) {
            XsFloat number = (XsFloat) atom;
            if (number.isNaN() || Float.isInfinite(number.castAsFloat())) {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), NativeType.DECIMAL.toQName(),
                        FOCA0002);
            }
        }
        // Any other conversion failure becomes FORG0001, and the library's exception is kept as
        // the cause.
        try {
            return new XsDecimal(atom.castAsDecimal());
        } catch (final XmlAtomicValueCastException e) {
            throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), NativeType.DECIMAL.toQName(),
                    FORG0001, e);
        }
    }

    @Override
    public XsDecimal compile(String text, QName dataType) throws AtomCastException {
        try {
            return XsDecimal.compile(text);
        } catch (final XmlAtomicValueParseException e) {
            throw new AtomCastException(text, NativeType.DECIMAL.toQName(), FORG0001, e);
        }
    }

    /**
     * Wraps the BigDecimal directly, with no validation or formatting.
     */
    public XmlAtomicValue createDecimal(BigDecimal decimalValue) {
        return new XsDecimal(decimalValue);
    }

    private XsDecimal downcast(XmlAtomicValue atom) {
        return (XsDecimal) atom;
    }

    @Override
    public String getC14NForm(XmlAtomicValue decimal) {
        try {
            return NumericSupport.formatDecimalC14N(decimal.castAsDecimal());
        } catch (final XmlAtomicValueCastException e) {
            throw new RuntimeException();
        }
    }

    @Override
    public QName getDataType(XmlAtomicValue atom) {
        return DECIMAL;
    }

    public QName[] getDataTypes() {
        return makeArray(new QName[]{DECIMAL});
    }

    /**
     * Unlike the form methods, a failed conversion here is rethrown unchecked with the original
     * exception kept as its cause.
     */
    public BigDecimal getDecimal(XmlAtomicValue arg) {
        try {
            return arg.castAsDecimal();
        } catch (final XmlAtomicValueCastException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public NativeType getNativeType(XmlAtomicValue atom) {
        return NativeType.DECIMAL;
    }

    @Override
    public String getXPath10Form(XmlAtomicValue decimal) {
        try {
            return NumericSupport.formatDecimalXPath10(decimal.castAsDecimal());
        } catch (final XmlAtomicValueCastException e) {
            throw new RuntimeException();
        }
    }

    @Override
    public String getXQuery10Form(XmlAtomicValue decimal) {
        try {
            return NumericSupport.formatDecimalXQuery10(decimal.castAsDecimal());
        } catch (final XmlAtomicValueCastException e) {
            throw new RuntimeException();
        }
    }
}
