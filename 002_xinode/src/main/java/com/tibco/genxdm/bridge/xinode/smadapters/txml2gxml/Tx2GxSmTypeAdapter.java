package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.atomic.XiAtomBridge;
import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.flavor.XSDL;

import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.xs.enums.DerivationMethod;
import org.genxdm.xs.types.Type;

/**
 * Adapts an SmType to the genxdm Type interface. The base type is resolved from the SmType on
 * first request and then cached.
 */
public abstract class Tx2GxSmTypeAdapter extends Tx2GxSmComponentAdapter implements Type
{
    /**
     * Base type.
     */
    private Type m_baseType;

    /**
     * Constructor.
     * @param component SmType.
     * @param baseType Base type, or null to resolve it lazily.
     * @param cache Adapter cache.
     */
    public Tx2GxSmTypeAdapter(SmType component, Type baseType, SmAdapterCache cache)
    {
        super(component, cache);
        m_baseType = baseType;
    }

    @Override
    public boolean derivedFrom(String namespace, String name, Set<DerivationMethod> derivationMethods)
    {
        // Resolves the named type through the adapter cache and asks SmSupport whether this type
        // derives from it. The derivation method set is not consulted.
        return SmSupport.isDerived(getTxmlType(), getAdapterCache().getTxSmType(getAdapterCache().getTypeDefinition(new QName(namespace, name))));
    }

    @Override
    public boolean derivedFromType(Type ancestorType, Set<DerivationMethod> derivationMethods)
    {
        return SmSupport.isDerived(getTxmlType(), getAdapterCache().getTxSmType(ancestorType));
    }

    /**
     * The base type for all complex types is one of the xs:anyType, a complex type or a simple type implemented by this class.
     * The base type for all simple types is one of the xs:anySimpleType or a simple type implemented by this class.
     */
    public Type getBaseType()
    {
        // Checked by identity before the cached field, so untyped atomic always answers the atomic
        // ur-type, whatever base type the constructor received.
        if (XSDL.UNTYPED_ATOMIC == getTxComponent())
            return getAdapterCache().getAtomicUrType();
        // Resolution runs only while the field is null. A type with no SmType base keeps returning
        // null and is re-checked on every call.
        if ((m_baseType == null) && (null != ((SmType) getTxComponent()).getBaseType()))
        {
            SmType txBase = ((SmType) getTxComponent()).getBaseType();
            if (SmSupport.isSimpleType(txBase))
            {
                m_baseType = getAdapterCache().getSimpleType(txBase);
                // built-in atomic types derive from xs:anyAtomicType
                if (isAtomicType() && ("http://www.w3.org/2001/XMLSchema".equals(getName().getNamespaceURI())))
                {
                    // Replaces the simple-type base just resolved from the cache.
                    m_baseType = getAdapterCache().getSimpleType(XiAtomBridge.ANY_ATOMIC_TYPE);
                }
            }
            else
            {
                m_baseType = getAdapterCache().getComplexType(txBase);
            }
        }
        return m_baseType;
    }

    public DerivationMethod getDerivationMethod()
    {
        final int dm = getTxmlType().getDerivationMethod();

        // SmType flag values 1, 2, 4, 8 and 16 map one-to-one. Any other value, including 0,
        // throws.
        switch (dm)
        {
        case 1:
            return DerivationMethod.Extension;

        case 2:
            return DerivationMethod.Restriction;

        case 4:
            return DerivationMethod.Substitution;

        case 8:
            return DerivationMethod.Union;

        case 16:
            return DerivationMethod.List;

        default:
            break;
        }
        throw new UnsupportedOperationException("No derivation method mapping for " + dm);
    }

    public boolean isNative()
    {
        return getTxmlType().isNative();
    }

    public String toString()
    {
        return "Tx2GxSmTypeAdapter(" + this.getName().toString() + ")";
    }
}
