/*
 * Represents the complex ur-type as a native, global GenXDM ComplexUrType whose prime kind is
 * ANY_TYPE, so complex-type subtype checks treat it as a universal supertype. Its name is fixed
 * from the wrapped SmType at construction. Attribute uses, the attribute wildcard and the content
 * type are derived lazily from that SmType and the adapter cache and held in fields. Derivation
 * queries return constants: no base type, no final or blocked methods, and restriction as the
 * derivation method.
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.types.Quantifier;
import org.genxdm.xs.components.SchemaWildcard;
import org.genxdm.xs.constraints.AttributeUse;
import org.genxdm.xs.enums.DerivationMethod;
import org.genxdm.xs.enums.ScopeExtent;
import org.genxdm.xs.types.ComplexUrType;
import org.genxdm.xs.types.ContentType;
import org.genxdm.xs.types.PrimeChoiceType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.PrimeTypeKind;
import org.genxdm.xs.types.SequenceTypeVisitor;
import org.genxdm.xs.types.Type;

public class Tx2GxSmComplexUrTypeAdapter extends Tx2GxSmComponentAdapter implements ComplexUrType ,PrimeType
{

    /**
     * These hold the constructor arguments; getAttributeUses reads m_type directly, whereas the
     * wildcard and content-type code go through getTxmlType().
     */
    protected SmType m_type;
    protected QName m_name;
    protected SmAdapterCache m_cache;

    private Map<QName, AttributeUse> m_attributeUses;
    private Tx2GxSmContentType m_contentType;
    private SchemaWildcard m_attributeWildcard;
 
    public Tx2GxSmComplexUrTypeAdapter(SmType component,
                                     SmAdapterCache cache)
    {
        super(component, cache);
        // The QName is built once here from the SmType's namespace and local name; getName,
        // getLocalName and getTargetNamespace all read it.
        m_name = new QName(component.getNamespace(), component.getName());
        m_type = component;
        m_cache = cache;
    }

    /**
     * This is the same scan as in the complex-type adapter: the last wildcard particle wins, and a
     * model without one leaves the field null so later calls scan again.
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
    public ComplexUrType getBaseType()
    {
        return null;
    }

    @Override
    public ContentType getContentType()
    {
        if (m_contentType == null)
        {
            SmType txType = getTxmlType();
            // Content comes from the base type's content model, not from this type's own.
            SmModelGroup txModelGroup = txType.getBaseType().getContentModel();
            // On the first call, a model-group adapter for that group is registered in the cache
            // before the use adapter is built around the same group, occurring exactly once
            // (minimum 1, maximum 1).
            getAdapterCache().addModelGroup(txModelGroup, new Tx2GxSmModelGroupAdapter(txModelGroup, getAdapterCache()));
            
            Tx2GxSmModelGroupUseAdapter mguAdapter = new Tx2GxSmModelGroupUseAdapter(txModelGroup, getAdapterCache(), 1, 1);
            m_contentType = new Tx2GxSmContentType(mguAdapter, true);

        }
        return m_contentType;
    }

    @Override
    public Map<QName, AttributeUse> getAttributeUses()
    {
        if (m_attributeUses == null)
        {
            // Built once from the wrapped type's attribute model; required flags and value
            // constraints follow createAttributeUses.
            m_attributeUses = Tx2GxSmAttributeUseAdapter.createAttributeUses(m_type.getAttributeModel(), getAdapterCache());
        }
        return m_attributeUses;
    }

    /**
     * A new empty set is returned on each call, so nothing is prohibited and callers never share
     * the instance.
     */
    public Set<DerivationMethod> getProhibitedSubstitutions() {
        return EnumSet.noneOf(DerivationMethod.class);
    }

    /**
     * Both derivation queries answer false for any arguments, so the ur-type never reports an
     * ancestor.
     */
    public boolean derivedFrom(String namespace, String name, Set<DerivationMethod> derivationMethods) {
        return false;
    }

    public boolean derivedFromType(Type ancestorType, Set<DerivationMethod> derivationMethods) {
        return false;
    }

    @Override
    public DerivationMethod getDerivationMethod() {
        return DerivationMethod.Restriction;
    }

    public Set<DerivationMethod> getFinal() {
        return EnumSet.noneOf(DerivationMethod.class);
    }

    @Override
    public String getLocalName() {
        return getName().getLocalPart();
    }

    @Override
    public QName getName() {
        return m_name;
    }

    @Override
    public String getTargetNamespace() {
        return getName().getNamespaceURI();
    }

    @Override
    public boolean isAbstract() {
        return false;
    }

    @Override
    public boolean isAnonymous() {
        return false;
    }

    @Override
    public boolean isAtomicType() {
        return false;
    }

    public boolean isAtomicUrType() {
        return false;
    }

    public boolean isComplexUrType() {
        return true;
    }

    /**
     * Not final for any derivation method, which matches the empty set from getFinal.
     */
    public boolean isFinal(DerivationMethod derivation) {
        return false;
    }

    @Override
    public boolean isNative() {
        return true;
    }

    public boolean isSimpleUrType() {
        return false;
    }
    
    @Override
    public ScopeExtent getScopeExtent() {
        return ScopeExtent.Global;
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
     * Reporting ANY_TYPE rather than COMPLEX is what makes the complex-type adapter's subtype
     * check accept this type.
     */
    @Override
    public PrimeTypeKind getKind() {
        return PrimeTypeKind.ANY_TYPE;
    }
    /**
     * Only targets of kind ANY_TYPE match, which includes this type itself. A choice matches when
     * either branch does, checked recursively, and a null argument fails the precondition.
     */
    public boolean subtype(PrimeType rhs)
    {
        PreCondition.assertArgumentNotNull(rhs, "type");

        switch (rhs.getKind())
        {
            case CHOICE:
            {
                final PrimeChoiceType choiceType = (PrimeChoiceType)rhs;
                if (subtype(choiceType.getLHS()) || subtype(choiceType.getRHS()))
                {
                    return true;
                }
                return false;
            }
            case ANY_TYPE: 
            {
                return true;
            }
            default:
                return false;
        }
    }

    public boolean isChoice() {
        return false;
    }

    public boolean isNone() {
        return false;
    }
}
