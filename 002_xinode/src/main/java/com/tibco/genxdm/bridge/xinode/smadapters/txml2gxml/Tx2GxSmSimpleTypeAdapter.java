/*
 * Concrete adapter for an atomic TIBCO simple type: it reports itself atomic and never an ur-type,
 * takes abstractness from the TIBCO type, and accept visits itself. prime and quantifier throw
 * UnsupportedOperationException.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmType;

import org.genxdm.typed.types.Quantifier;
import org.genxdm.xs.enums.DerivationMethod;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.SequenceTypeVisitor;
import org.genxdm.xs.types.Type;

public class Tx2GxSmSimpleTypeAdapter extends Tx2GxSmSimpleTypeAbstractAdapter
{
    public Tx2GxSmSimpleTypeAdapter(SmType component, Type baseType, SmAdapterCache cache)
    {
        super(component, baseType, cache);
    }

    @Override
    public boolean isAtomicType()
    {
        return true;
    }

    @Override
    public boolean isAbstract()
    {
        return getTxmlType().isAbstract();
    }

    @Override
    public boolean isAtomicUrType()
    {
        return false;
    }

    public boolean isComplexUrType()
    {
        return false;
    }

    public boolean isFinal(DerivationMethod derivation)
    {
        // The requested derivation is ignored: an allowed-derivation value of 0 makes every method
        // final, and any other value makes none final.
        if (getTxmlType().getAllowedDerivation() == 0)
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSimpleUrType()
    {
        return false;
    }

    public void accept(SequenceTypeVisitor visitor)
    {
        visitor.visit(this);
    }

    public PrimeType prime()
    {
        throw new UnsupportedOperationException();
    }

    public Quantifier quantifier()
    {
        throw new UnsupportedOperationException();
    }
}
