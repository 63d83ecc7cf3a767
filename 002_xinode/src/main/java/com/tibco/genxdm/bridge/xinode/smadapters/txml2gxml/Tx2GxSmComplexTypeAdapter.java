/*
 * Exposes an SmType with complex content as a GenXDM ComplexType that also acts as its own prime
 * type for sequence-type checks. Attribute uses, the attribute wildcard, the content type and the
 * prohibited substitutions are each computed on first request from the wrapped SmType and the
 * adapter cache. They are then kept in fields for later calls. Content is either a model-group use
 * built from the content model or, when there is none, a simple type looked up in the cache.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmWildcard;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.types.Quantifier;
import org.genxdm.xs.components.SchemaWildcard;
import org.genxdm.xs.constraints.AttributeUse;
import org.genxdm.xs.enums.DerivationMethod;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.ContentType;
import org.genxdm.xs.types.ElementNodeType;
import org.genxdm.xs.types.PrimeChoiceType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.PrimeTypeKind;
import org.genxdm.xs.types.SequenceTypeVisitor;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.Type;

public class Tx2GxSmComplexTypeAdapter extends Tx2GxSmTypeAdapter implements ComplexType ,PrimeType
{

    /**
     * Null until getProhibitedSubstitutions first runs; after that the same set is returned each
     * time.
     */
    private Set<DerivationMethod> m_block;
    /**
     * Never filled, so getFinal always returns this same empty set; isFinal answers from the
     * wrapped type's allowed-derivation value instead.
     */
    private final EnumSet<DerivationMethod> m_final = EnumSet.noneOf(DerivationMethod.class);
    private HashMap<QName, AttributeUse> m_attributeUses;
    private Tx2GxSmContentType m_contentType;
    private SchemaWildcard m_attributeWildcard;
 
    public Tx2GxSmComplexTypeAdapter(SmType component, Type baseType,
                                     SmAdapterCache cache)
    {
        super(component, baseType, cache);

    }

    /**
     * Built once through the shared factory from the type's attribute model; an empty map is still
     * non-null, so it is not rebuilt.
     */
    @Override
    public Map<QName, AttributeUse> getAttributeUses()
    {
        if (m_attributeUses == null)
        {
            m_attributeUses = Tx2GxSmAttributeUseAdapter.createAttributeUses(getTxmlType().getAttributeModel(), getAdapterCache());
        }
        return m_attributeUses;
    }

    /**
     * Scans every attribute particle and keeps the last wildcard found; if the model has none, the
     * field stays null and the scan repeats on every call.
     */
    public SchemaWildcard getAttributeWildcard()
    {
        if (m_attributeWildcard == null)
        {
           SmAttributeGroup attGroup = getTxmlType().getAttributeModel();
         
           if (attGroup != null)
           {
               Iterator it = attGroup.getParticles();
               while (it.hasNext())
               {
                   SmParticle particle = (SmParticle) it.next();
                   SmParticleTerm term = particle.getTerm();

                   // component type 7: attribute wildcard
                   if (term.getComponentType() == 7)
                   {
                       SmWildcard wildcard = (SmWildcard) term;
                       m_attributeWildcard = getAdapterCache().getWildcard(wildcard);
                   }
               }
           }
            
        }
        return m_attributeWildcard;
    }

    @Override
    public ContentType getContentType()
    {
        if (m_contentType == null)
        {
            SmType txType = getTxmlType();
            SmModelGroup txModelGroup = txType.getContentModel();
            // A content model gives element content, wrapped in a use that occurs exactly once
            // (minimum 1, maximum 1).
            if (txModelGroup != null)
            {
                Tx2GxSmModelGroupUseAdapter mguAdapter = new Tx2GxSmModelGroupUseAdapter(txModelGroup, getAdapterCache(), 1, 1);
                m_contentType = new Tx2GxSmContentType(mguAdapter, true);
            }
            else
            {
                // Without a content model, the type must map to a simple type in the cache; a null
                // lookup fails the precondition rather than caching null content.
                SimpleType gxSimpleType = (SimpleType) PreCondition.assertArgumentNotNull(getAdapterCache().getSimpleType(getTxmlType()), "gxml simple type");
                m_contentType = new Tx2GxSmContentType(gxSimpleType);
            }
        }
        return m_contentType;
    }
    public final Set<DerivationMethod> getFinal()
    {
        return m_final;
    }

    /**
     * Starts with every derivation method blocked, then unblocks those the type's
     * allowed-substitution bits permit. For example, a value of 1 removes Extension and leaves
     * Restriction and any other method blocked, while 3 removes both.
     */
    public Set<DerivationMethod> getProhibitedSubstitutions()
    {
        if (m_block == null)
        {
            m_block = EnumSet.allOf(DerivationMethod.class);

            // bit 1: extension allowed, bit 2: restriction allowed
            int allowedSubs = getTxmlType().getAllowedSubstitution();
            if ((allowedSubs & 1) != 0)
                m_block.remove(DerivationMethod.Extension);
            if ((allowedSubs & 2) != 0)
                m_block.remove(DerivationMethod.Restriction);    
        }
        return m_block;
    }

    @Override
    public PrimeTypeKind getKind()
    {
        return PrimeTypeKind.COMPLEX;
    }

    @Override
    public boolean isAbstract()
    {
        return getTxmlType().isAbstract();
    }

    @Override
    public boolean isAtomicType()
    {
        return false;
    }

    public boolean isAtomicUrType()
    {
        return false;
    }

    public boolean isChoice()
    {
        return false;
    }

    public boolean isComplexUrType()
    {
        return false;
    }

    /**
     * The argument is ignored: the type is final for every method when its allowed-derivation
     * value is 0, and for none otherwise.
     */
    public boolean isFinal(DerivationMethod derivation)
    {
        if (getTxmlType().getAllowedDerivation() == 0)
            return true;
        return false;
    }

    public boolean isNone()
    {
        return false;
    }

    public boolean isSimpleUrType()
    {
        return false;
    }

    public void accept(SequenceTypeVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public PrimeType prime()
    {
        return this;
    }

    public Quantifier quantifier()
    {
        return Quantifier.EXACTLY_ONE;
    }

    /**
     * The argument must not be null. A choice matches if either branch matches, checked
     * recursively. A complex type matches itself and the complex ur-type. Every other kind gives false.
     */
    public boolean subtype(PrimeType rhs)
    {
        PreCondition.assertArgumentNotNull(rhs, "type");

        switch (rhs.getKind())
        {
        case ELEMENT:
            {

                ElementNodeType type = (ElementNodeType)rhs;
                return false;
            }

        case COMPLEX:
            {
                // This is an identity comparison, so a different adapter instance wrapping the
                // same SmType does not count as a match.
                return rhs == this;
            }
        case ANY_TYPE:
            {
                // ANY_TYPE is the kind reported by the complex ur-type adapter, so every complex
                // type counts as its subtype.
                return true;
            }
        case CHOICE:
            {
                PrimeChoiceType choiceType = (PrimeChoiceType)rhs;
                if (subtype(choiceType.getLHS()) || subtype(choiceType.getRHS()))
                {
                    return true;
                }
                return false;
            }
        default:
            return false;
        }
    }

}
