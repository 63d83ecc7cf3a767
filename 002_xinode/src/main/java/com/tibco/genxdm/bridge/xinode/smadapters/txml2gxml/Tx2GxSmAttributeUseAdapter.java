/*
 * Turns the attribute particles of an SmAttributeGroup into GenXDM attribute uses, keyed by
 * attribute QName. The static factory walks the group's particles and resolves each attribute
 * through the SmAdapterCache. It derives an optional default or fixed value constraint and a
 * required flag, and wraps them in an immutable adapter instance. getEffectiveValueConstraint lets
 * a use-level constraint override the one on the attribute declaration.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmWildcard;

import java.util.HashMap;
import java.util.Iterator;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.components.AttributeDefinition;
import org.genxdm.xs.constraints.AttributeUse;
import org.genxdm.xs.constraints.ValueConstraint;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SimpleType;

public class Tx2GxSmAttributeUseAdapter implements AttributeUse
{
    private final AttributeDefinition m_gxAtt;
    private final boolean m_isRequired;
    private final ValueConstraint m_valueConstraint;
    
    public Tx2GxSmAttributeUseAdapter(AttributeDefinition gxAtt,
            ValueConstraint valueConstraint, boolean isRequired) {
        // PreCondition rejects a null attribute here, so getAttribute and the fallback in
        // getEffectiveValueConstraint can dereference it without checks; a null value constraint
        // is allowed.
        m_gxAtt = (AttributeDefinition) PreCondition.assertArgumentNotNull(gxAtt, "gxml attribute");
        m_valueConstraint = valueConstraint;
        m_isRequired = isRequired;
    }
    
    public ValueConstraint getValueConstraint()
    {
        return m_valueConstraint;
    }

    @Override
    public boolean isRequired()
    {
        return m_isRequired;
    }

    @Override
    public AttributeDefinition getAttribute()
    {
        return m_gxAtt;
    }

    /**
     * A constraint on the use wins; only when the use has none does the attribute declaration's
     * own constraint apply, and that one may itself be null.
     */
    public ValueConstraint getEffectiveValueConstraint() {
        if (m_valueConstraint != null)
        {
            return m_valueConstraint;
        }
        return m_gxAtt.getValueConstraint();
    }
    
    /**
     * Only attribute terms produce entries, and a null group yields an empty map rather than null.
     */
    public static HashMap<javax.xml.namespace.QName, AttributeUse> createAttributeUses(SmAttributeGroup attGroup, SmAdapterCache cache)
    {
        HashMap<QName, AttributeUse> attributeUses = new HashMap<QName, AttributeUse>();
        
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
                }

                // component type 2: attribute
                if (term.getComponentType() == 2)
                {
                    SmAttribute txAtt = (SmAttribute)term;
                    AttributeDefinition gxAtt = cache.getAttribute(txAtt);
                    NativeType nt = gxAtt.getType().getNativeType();
                    // The constraint's type is the cache's simple type for the attribute type's
                    // native type, not the declared attribute type itself.
                    SimpleType constrainedType = cache.getSimpleType(nt);
                    ValueConstraint valueConstraint = null;
                    // Default is checked first, so if both a default and a fixed value are present
                    // only the default becomes the constraint.
                    if (txAtt.getDefaultTypedValue() != null) {
                        XmlTypedValue value = txAtt.getDefaultTypedValue();
                        String stringLexicalForm = value.getSerializedForm(null);
                        valueConstraint = new ValueConstraint(ValueConstraint.Kind.Default, constrainedType, stringLexicalForm);
                    }
                    else
                    if (txAtt.getFixedTypedValue() != null) {
                        XmlTypedValue value = txAtt.getFixedTypedValue();
                        String stringLexicalForm = value.getSerializedForm(null);
                        valueConstraint = new ValueConstraint(ValueConstraint.Kind.Fixed, constrainedType, stringLexicalForm);
                    }
                    // Required comes from the particle's minimum occurrence: a minimum of 1 gives
                    // true, and 0 gives an optional use.
                    Tx2GxSmAttributeUseAdapter attUseAdapter = new Tx2GxSmAttributeUseAdapter(gxAtt, valueConstraint, particle.getMinOccurrence() > 0);
                    // Entries are keyed by the attribute's QName, so a second attribute with the
                    // same name replaces the earlier entry.
                    attributeUses.put(gxAtt.getName(), attUseAdapter);
                }
            }
        }
        
        return attributeUses;
    }
}
