/*
 * Presents a TX schema type to GenXDM as the atomic ur-type, with fixed answers: native type
 * ANY_ATOMIC_TYPE, whitespace preserved, no facets, no derivation, and a global scope. Validation
 * does not check lexical form. Each input becomes one untypedAtomic built through the caller's
 * AtomBridge. The name and the foreign attributes come from the wrapped SmType, while the base
 * type is read from the shared SmAdapterCache on each call. The facet, pattern and enumeration
 * getters throw, so callers must check the matching has* method first, and every one of those
 * returns false.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmMetaForeignAttribute;
import com.tibco.xml.schema.SmType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Quantifier;
import org.genxdm.xs.components.EnumerationDefinition;
import org.genxdm.xs.enums.DerivationMethod;
import org.genxdm.xs.enums.ScopeExtent;
import org.genxdm.xs.enums.WhiteSpacePolicy;
import org.genxdm.xs.exceptions.DatatypeException;
import org.genxdm.xs.facets.Facet;
import org.genxdm.xs.facets.FacetKind;
import org.genxdm.xs.facets.Pattern;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.AtomicUrType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.PrimeChoiceType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.PrimeTypeKind;
import org.genxdm.xs.types.SequenceTypeVisitor;
import org.genxdm.xs.types.SimpleUrType;
import org.genxdm.xs.types.Type;

public class Tx2GxSmAtomicUrTypeAdapter implements AtomicUrType
{
    /**
     * Wrapped TX type, read again on every foreign-attribute lookup.
     */
    protected final SmType m_type;
    /**
     * Set only in the constructor, from the component's namespace and local name.
     */
    protected QName m_name;
    protected final SimpleUrType m_baseType;
    protected final SmAdapterCache m_cache; 
    
    public Tx2GxSmAtomicUrTypeAdapter(SmType component, SimpleUrType baseType, SmAdapterCache cache)
    {
        m_type=component;
        m_cache=cache;
        m_baseType=baseType;
        m_name = new QName(component.getNamespace(),component.getName());
    }
    
    public SmType getTxmlType()
    {
        return m_type;
    }
    
    public SimpleUrType getBaseType()
    {
        // Asks the adapter cache for its simple ur-type on every call, so the result follows
        // whatever the cache holds.
        return m_cache.getSimpleUrType();
    }

    public AtomicUrType prime()
    { 
        return this;
    }

    public NativeType getNativeType()
    {
        return NativeType.ANY_ATOMIC_TYPE;
    }

    public AtomicType getNativeTypeDefinition()
    {
        // This type is its own native definition, so a chain of getNativeTypeDefinition calls
        // through derived atomic adapters ends here.
        return this;
    }

    public Iterable<EnumerationDefinition> getEnumerations()
    {
        // Throws AssertionError carrying the type name, because hasEnumerations reports false and
        // callers are expected to check it first.
        throw new AssertionError(getName());
    }

    public Facet getFacetOfKind(FacetKind facetKind)
    {
        throw new AssertionError(getName());      
    }

    public Iterable<Facet> getFacets()
    {
        throw new AssertionError(getName());
    }

    public Iterable<Pattern> getPatterns()
    {
        throw new AssertionError(getName());
    }

    public WhiteSpacePolicy getWhiteSpacePolicy()
    {
        // Matches normalize below, which returns the input untouched.
        return WhiteSpacePolicy.PRESERVE;
    }

    public boolean hasEnumerations()
    {
        return false;
    }

    public boolean hasFacetOfKind(FacetKind facetKind)
    {
        return false;
    }

    public boolean hasFacets()
    {
        return false;
    }

    public boolean hasPatterns()
    {
        return false;
    }

    public boolean isAtomicType()
    {
        return true;
    }

    public boolean isID()
    {
        return false;
    }

    public boolean isIDREF()
    {
        return false;
    }

    public boolean isIDREFS()
    {
        return false;
    }

    public boolean isListType()
    {
        return false;
    }

    public boolean isUnionType()
    {
        return false;
    }

    public String normalize(String initialValue)
    {
        return initialValue;
    }

    public <A> List<A> validate(List<? extends A> value, AtomBridge<A> bridge)
        throws DatatypeException
    {
        // TODO this isn't correct
        String strval = ((AtomBridge) bridge).getC14NString(value);
        // Turns the whole value list into one canonical string and wraps it as a single
        // untypedAtomic, so the original atom types are not kept.
        return ((AtomBridge) bridge).wrapAtom(((AtomBridge) bridge).createUntypedAtomic(strval));
    }

    public <A> List<A> validate(String initialValue, AtomBridge<A> bridge)
        throws DatatypeException
    {
        // Any string is accepted unchanged, without normalizing or trimming, so DatatypeException
        // is declared but never raised on this path.
        return ((AtomBridge) bridge).wrapAtom(((AtomBridge) bridge).createUntypedAtomic(initialValue));
    }

    public <A> List<A> validate(String initialValue, PrefixResolver resolver, AtomBridge<A> bridge)
        throws DatatypeException
    {
        // The resolver is ignored because untypedAtomic content never needs prefix resolution.
        return validate(initialValue, bridge);
    }

    public boolean derivedFrom(String namespace, String name, Set<DerivationMethod> derivationMethods)
    {
        return false;
    }

    public boolean derivedFromType(Type ancestorType, Set<DerivationMethod> derivationMethods)
    {
        return false;
    }

    public DerivationMethod getDerivationMethod()
    {
        return DerivationMethod.Restriction;
    }

    public Set<DerivationMethod> getFinal()
    {
        // Empty set, which agrees with isFinal returning false for every method.
        return EnumSet.noneOf(DerivationMethod.class);
    }

    public String getLocalName()
    {
        return getName().getLocalPart();
    }

    public QName getName()
    {
        return m_name;
    }

    public String getTargetNamespace()
    {
        return getName().getNamespaceURI();
    }

    public boolean isAbstract()
    {
        return false;
    }

    public boolean isAnonymous()
    {
        // atomic ur type has name xs:anyAtomicType but isn't anonymous
        return false;
    }

    public boolean isAtomicUrType()
    {
        return true;
    }

    public boolean isComplexUrType()
    {
        return false;
    }

    public boolean isFinal(DerivationMethod derivation)
    {
        return false;
    }

    public boolean isNative()
    {
        return true;
    }

    public boolean isSimpleUrType()
    {
        return false;
    }

    public ScopeExtent getScopeExtent()
    {
        return ScopeExtent.Global;
    }

    public void accept(SequenceTypeVisitor visitor)
    {
        visitor.visit(this);
    }

    public Quantifier quantifier()
    {
        return Quantifier.EXACTLY_ONE;
    }

    public PrimeTypeKind getKind()
    {
        return PrimeTypeKind.ANY_ATOMIC_TYPE;
    }

    public boolean isChoice()
    {
        return false;
    }

    public boolean isNone()
    {
        return false;
    }

    public boolean subtype(PrimeType rhs)
    {
        // Only ur kinds and choices can be supertypes here. A choice is split and each side is
        // tested in turn. ATOM, NONE and EMPTY reach the default and give false, so for example a
        // specific atomic type such as xs:string is never a supertype of this one.
        switch (rhs.getKind())
        {
            case CHOICE:
            {
                final PrimeChoiceType choiceType = (PrimeChoiceType)rhs;
                if (subtype(choiceType.getLHS()) == true)
                    return true;

                if (subtype(choiceType.getRHS()) == true)
                    return true;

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

    public Iterable<QName> getForeignAttributeNames()
    {
        ArrayList<QName> retval = new ArrayList<QName>();
        
        // The TX type may return a null iterator, and the loop guard turns that into an empty
        // list.
        Iterator i = m_type.getMetaForeignAttributes();
        SmMetaForeignAttribute fa;
        while (i!=null && i.hasNext())
        {
            fa = (SmMetaForeignAttribute) i.next();
            retval.add(new QName(fa.getNamespace(),fa.getName()));
        }
        
        return retval;
    }
    
    public String getForeignAttributeValue(QName name)
    {
        Iterator i = m_type.getMetaForeignAttributes();
        SmMetaForeignAttribute fa;
        while (i!=null && i.hasNext())
        {
            fa = (SmMetaForeignAttribute) i.next();
            
            // A foreign attribute with no namespace matches only a QName whose namespace URI is
            // empty. QName never reports null there, so the length test is enough.
            if (fa.getNamespace()==null)
            {
                if (name.getNamespaceURI().length()!=0)
                    continue;
                if (fa.getName().equals(name.getLocalPart()))
                    return fa.getValue();
            }
            else if (fa.getNamespace().equals(name.getNamespaceURI()) && fa.getName().equals(name.getLocalPart()))
                return fa.getValue();
        }
        // Reached when the iterator is null or no attribute matches. When two attributes share a
        // name, the first one in iteration order wins.
        return null;
    }    
}
