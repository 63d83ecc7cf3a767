package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.schema.SmType;

import java.util.List;

import org.genxdm.bridgekit.xs.SchemaSupport;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Quantifier;
import org.genxdm.xs.enums.DerivationMethod;
import org.genxdm.xs.enums.ScopeExtent;
import org.genxdm.xs.enums.WhiteSpacePolicy;
import org.genxdm.xs.exceptions.DatatypeException;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.PrimeChoiceType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.PrimeTypeKind;
import org.genxdm.xs.types.SequenceTypeVisitor;

public class Tx2GxSmAtomicTypeAdapter extends Tx2GxSmSimpleTypeAbstractAdapter
    implements
        AtomicType
{
    public Tx2GxSmAtomicTypeAdapter(SmType component, AtomicType baseType, SmAdapterCache cache)
    {
        super(component, baseType, cache);
    }

    protected AtomicType getAtomicBaseType()
    {
        return (AtomicType) getBaseType();
    }

    @Override
    public AtomicType getNativeTypeDefinition()
    {
        if (this instanceof Tx2GxNativeTypeAdapter)
        {
            // native adapter is the native type definition
            return this;
        }

        return getAtomicBaseType().getNativeTypeDefinition();
    }

    @Override
    public WhiteSpacePolicy getWhiteSpacePolicy()
    {
        if (UT.STRING == ((SmType) getTxComponent()).getAtomicType())
        {
            return WhiteSpacePolicy.PRESERVE;
        }
        else if (UT.NORMALIZED_STRING == ((SmType) getTxComponent()).getAtomicType())
        {
            return WhiteSpacePolicy.REPLACE;
        }
        else if (getAdapterCache().getTypeDefinition(NativeType.UNTYPED_ATOMIC) == this)
        {
            return WhiteSpacePolicy.PRESERVE;
        }
        else
        {
            return WhiteSpacePolicy.COLLAPSE;
        }
    }

    @Override
    public boolean isID()
    {
        if (((SmType) getTxComponent()).getAtomicType() == UT.ID)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean isIDREF()
    {
        if (((SmType) getTxComponent()).getAtomicType() == UT.IDREF)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean isIDREFS()
    {
        // TODO this is true if list's item type is idref
        return false;
    }

    @Override
    public boolean isListType()
    {
        return false;
    }

    @Override
    public boolean isUnionType()
    {
        return false;
    }

    @Override
    public String normalize(final String initialValue)
    {
        final NativeType nativeType = getNativeType();

        if (nativeType.isA(NativeType.TOKEN))
        {
            return collapseWhiteSpace(initialValue);
        }
        else if (nativeType.isA(NativeType.NORMALIZED_STRING))
        {
            return replaceWhiteSpace(initialValue);
        }
        else if (nativeType.isA(NativeType.STRING))
        {
            return initialValue;
        }
        else if (nativeType.isA(NativeType.UNTYPED_ATOMIC))
        {
            return initialValue;
        }
        else
        {
            return collapseWhiteSpace(initialValue);
        }
    }

    @Override
    protected <A> List<A> compile(final String initialValue, final AtomBridge<A> bridge) throws DatatypeException
    {
        final String normalizedValue = normalize(initialValue);
        try
        {
            final List<A> compiled = ((AtomicType) getBaseType()).validate(initialValue, bridge);
            if (compiled.size() != 1)
            {
                throw new AssertionError();
            }
            final A baseAtom = compiled.get(0);
            final A thisAtom = bridge.makeForeignAtom(getName(), baseAtom);
            return bridge.wrapAtom(thisAtom);
        }
        catch (final DatatypeException e)
        {
            throw new DatatypeException(normalizedValue, this, e);
        }
    }

    @Override
    public boolean isChoice()
    {
        // will never be a choice type
        return false;
    }

    @Override
    public boolean isNone()
    {
        // will never be none type
        return false;
    }

    @Override
    public boolean subtype(PrimeType rhs)
    {
        switch (rhs.getKind())
        {
            case ATOM:
            {
                final AtomicType atomicType = (AtomicType) rhs;
                return SchemaSupport.subtype(this, atomicType);
            }
            case NONE:
                return false;
            case EMPTY:
                return false;
            case CHOICE:
            {
                final PrimeChoiceType choiceType = (PrimeChoiceType) rhs;
                if (subtype(choiceType.getLHS()) == true)
                {
                    return true;
                }

                if (subtype(choiceType.getRHS()) == true)
                {
                    return true;
                }

                return false;
            }
            case ANY_TYPE:
            case ANY_SIMPLE_TYPE:
            case ANY_ATOMIC_TYPE:
                return true;
            default:
                return false;
        }
    }

    @Override
    public PrimeTypeKind getKind()
    {
        return PrimeTypeKind.ATOM;
    }

    @Override
    public AtomicType prime()
    {
        return this;
    }

    @Override
    public boolean isAtomicType()
    {
        return true;
    }

    @Override
    public String getLocalName()
    {
        return getName().getLocalPart();
    }

    @Override
    public String getTargetNamespace()
    {
        return getTxComponent().getNamespace();
    }

    @Override
    public boolean isAbstract()
    {
        return ((SmType) getTxComponent()).isAbstract();
    }

    @Override
    public boolean isAnonymous()
    {
        if (getTxmlType().getName() == null)
            return true;
        else
            return false;
    }

    @Override
    public boolean isAtomicUrType()
    {
        return false;
    }

    public boolean isComplexUrType() {
		return false;
	}

    public boolean isFinal(DerivationMethod derivation)
    {
        if (getTxmlType().getAllowedDerivation() == 0)
            return true;
        else
            return false;
    }

    @Override
    public boolean isNative()
    {
        return getTxmlType().isNative();
    }

    @Override
    public boolean isSimpleUrType()
    {
        return false;
    }

    @Override
    public ScopeExtent getScopeExtent()
    {
        throw new UnsupportedOperationException();
    }

    public void accept(SequenceTypeVisitor visitor)
    {
        visitor.visit(this);
    }

    public Quantifier quantifier()
    {
        return Quantifier.EXACTLY_ONE;
    }

    private static String collapseWhiteSpace(final String initialValue)
    {
        final String trimmedValue = initialValue.trim();
        final int trimmedLength = trimmedValue.length();
        if (trimmedLength > 0)
        {
            if (trimmedLength < 3)
            {
                // at most two characters to consider, only one discardable, nothing to collapse
                return trimmedValue;
            }

            // would be nice to return trimmedValue if we know that no internal
            // characters will be replaced; track whether there is anything
            // for us to do, but don't do it yet.

            boolean noop = true;
            int newLength = trimmedLength;
            boolean inWhiteSpace = false;
            int last = trimmedLength - 1; // last index to inspect

            // set inWhiteSpace flag for first character seen
            int i = 1; // defer first character
            while (i < last)
            {
                final char k = trimmedValue.charAt(i);
                if (k <= 0x20)
                {
                    if (inWhiteSpace)
                    {
                        noop = false;
                        --newLength; // remove
                    }
                    else
                    {
                        if (k < 0x20)
                        { // replace
                            noop = false;
                        }
                        inWhiteSpace = true;
                    }
                }
                else
                {
                    inWhiteSpace = false;
                }
                ++i;
            }
            if (noop)
            {
                return trimmedValue;
            }

            // build new result buffer
            char[] sb = new char[newLength];

            sb[0] = trimmedValue.charAt(0);
            int j = 1;
            inWhiteSpace = false; // re-init
            i = 1; // defer first, last characters
            while (i < last)
            {
                final char k = trimmedValue.charAt(i);
                if (k <= 0x20)
                {
                    if (!inWhiteSpace)
                    {
                        sb[j++] = 0x20;
                        inWhiteSpace = true;
                    }
                }
                else
                {
                    inWhiteSpace = false;
                    sb[j++] = k;
                }
                ++i;
            }
            sb[j++] = trimmedValue.charAt(last);
            return new String(sb, 0, j);
        }
        else
        {
            return ""; // empty string
        }
    }

    private static String replaceWhiteSpace(final String initialValue)
    {
        return initialValue.replace('\u0009', ' ').replace('\n', ' ').replace('\r', ' ');
    }

    @Override
    public String toString()
    {
        return new StringBuilder().append("Tx2GxSmAtomicTypeAdapter(").append(getName().toString()).append(")").toString();
    }
}
