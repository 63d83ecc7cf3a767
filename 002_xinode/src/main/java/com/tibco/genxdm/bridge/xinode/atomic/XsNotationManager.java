/*
 * Handles xs:NOTATION atoms for the atom bridge. It casts them only to untypedAtomic, string or
 * NOTATION itself, builds one from text, and reports its type name and native type.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.genxdm.bridge.xinode.GxSupport;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsNotation;
import com.tibco.xml.data.primitive.values.XsString;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

public class XsNotationManager extends XsManagerBase
{

    public XsNotationManager(final AtomBridge<XmlAtomicValue> atomBridge)
    {
        super(atomBridge);
    }

    @Override
    public XmlAtomicValue castAs(final XmlAtomicValue sourceAtom, final NativeType targetType) throws AtomCastException
    {
        // The cast throws ClassCastException for any atom that is not an XsNotation.
        final XsNotation notation = (XsNotation) sourceAtom;

        switch (targetType)
        {
        case UNTYPED_ATOMIC:
        {
            return new XmlUntypedAtomicValue(notation.castAsString());
        }
        case STRING:
        {
            return new XsString(notation.castAsString());
        }
        case NOTATION:
        {
            return notation;
        }
        }

        // Any target besides the three cases above is rejected with XPTY0004.
        throw new AtomCastException(GxSupport.getDisplayString(sourceAtom, m_atomBridge), getDataType(sourceAtom), targetType.toQName(), XPTY0004);
    }

    @Override
    public XmlAtomicValue compile(final String srcval, final QName targetType) throws AtomCastException
    {
        // The text is wrapped as given: no parse step or catch appears here, and the targetType
        // argument is ignored.
        return new XsNotation(srcval);
    }

    @Override
    public QName getDataType(final XmlAtomicValue atom)
    {
        // Null maps to a null type name. Any non-notation atom fails an assertion.
        if (atom == null)
        {
            return null;
        }

        if (atom instanceof XsNotation)
        {
            return NOTATION;
        }

        throw new AssertionError(atom);

    }

    @Override
    public NativeType getNativeType(final XmlAtomicValue atom)
    {
        // Returns NOTATION for any argument, including null, without inspecting it.
        return NativeType.NOTATION;
    }
}
