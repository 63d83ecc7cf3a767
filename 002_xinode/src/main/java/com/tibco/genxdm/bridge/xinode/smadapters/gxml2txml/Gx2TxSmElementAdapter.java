/*
 * Presents a genxdm ElementDefinition through the SmElement interface, reading the wrapped
 * definition on demand and resolving its substitution head, type and identity constraints through
 * the shared SmAdapterCache. The substitution and derivation masks are computed on first call and
 * memoized in fields that use -1 as the not-yet-computed marker, and the identity constraint list
 * is likewise built once. Default and fixed values both come from the one value constraint, whose
 * variety decides which accessor pair returns a value and which returns null.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmIdentityConstraint;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmVisitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.constraints.IdentityConstraint;
import org.genxdm.xs.constraints.ValueConstraint;
import org.genxdm.xs.enums.DerivationMethod;

public class Gx2TxSmElementAdapter
    extends Gx2TxSmDataComponentAdapter
    implements SmElement
{
    /**
     * Substitution mask memo; -1 can never be a computed result because bits are only cleared from
     * a non-negative start.
     */
    private int m_allowedSubstitutions=-1;
    // extension | restriction | substitution
    private static int ALL_SUBS = 7;
    private int m_allowedDerivations=-1;
    // extension | restriction
    private static int ALL_DERIVATIONS = 3;
    /**
     * Null until the first getIdentityConstraints call, then reused by every later call.
     */
    private ArrayList<SmIdentityConstraint> m_idConstraints;

    public Gx2TxSmElementAdapter(ElementDefinition gxElement, SmAdapterCache cache)
    {
        super(gxElement, cache);
    }

    protected ElementDefinition getGxElement()
    {
        return (ElementDefinition)getGxComponent();
    }

    public int getComponentType()
    {
        return 1;
    }

    public boolean isAbstract()
    {
        return getGxElement().isAbstract();
    }

    public boolean isNillable()
    {
        return getGxElement().isNillable();
    }

    public SmElement getSubstitutionGroup()
    {
        ElementDefinition subst = getGxElement().getSubstitutionGroup();
        if (subst != null)
        {
            // The head is resolved by name, so the caller gets the cache's adapter for that name.
            return getCache().getTxmlSmElement(subst.getName());
        }
        return null;
    }

    public int getAllowedSubstitution()
    {
        if (m_allowedSubstitutions==-1) // set up the value
        {
            // Start with all ALL_SUBS bits set and clear one per disallowed method; e.g.
            // {Extension, Substitution} gives 7 & ~1 = 6, then 6 & ~4 = 2. Union (8) and List
            // (0x10) lie outside 7, so clearing them leaves the mask as is.
            m_allowedSubstitutions = ALL_SUBS;
            Set <DerivationMethod> set = getGxElement().getDisallowedSubtitutions();
            for (DerivationMethod dm : set)
            {
                switch (dm)
                {
                    case Extension :
                    {
                        m_allowedSubstitutions &= ~1;
                        break;
                    }
                    case List :
                    {
                        m_allowedSubstitutions &= ~0x10;
                        break;
                    }
                    case Restriction :
                    {
                        m_allowedSubstitutions &= ~2;
                        break;
                    }
                    case Substitution :
                    {
                        m_allowedSubstitutions &= ~4;
                        break;
                    }
                    case Union :
                    {
                        m_allowedSubstitutions &= ~8;
                        break;
                    }
                    default:
                    {
                        // The field already differs from -1 here, so after this exception a later
                        // call returns the partly cleared mask.
                        throw new IllegalStateException("Invalid allowed sub flag:"+dm);
                    }
                }
            }
        }
        return m_allowedSubstitutions;
    }

    public int getAllowedDerivation()
    {
        if (m_allowedDerivations==-1)
        {
            // Same scheme seeded with 3 and driven by the substitution group exclusions; e.g.
            // {Restriction} gives 3 & ~2 = 1, while the 4, 8 and 0x10 bits are already clear.
            m_allowedDerivations = ALL_DERIVATIONS;
            Set <DerivationMethod> set = getGxElement().getSubstitutionGroupExclusions();
            for (DerivationMethod dm : set)
            {
                switch (dm)
                {
                    case Extension :
                    {
                        m_allowedDerivations &= ~1;
                        break;
                    }
                    case List :
                    {
                        m_allowedDerivations &= ~0x10;
                        break;
                    }
                    case Restriction :
                    {
                        m_allowedDerivations &= ~2;
                        break;
                    }
                    case Substitution :
                    {
                        m_allowedDerivations &= ~4;
                        break;
                    }
                    case Union :
                    {
                        m_allowedDerivations &= ~8;
                        break;
                    }
                    default:
                    {
                        throw new IllegalStateException("Invalid allowed derivation flag:"+dm);
                    }
                }
            }
        }
        return m_allowedDerivations;
    }

    public Iterator getIdentityConstraints()
    {
        if (m_idConstraints==null)
        {
            m_idConstraints = new ArrayList<SmIdentityConstraint>();
            for (IdentityConstraint constraint : getGxElement().getIdentityConstraints())
            {
                // Each constraint is resolved by name through the cache, in the order the
                // definition yields them.
                m_idConstraints.add(getCache().getTxmlSmIdentityConstraint(constraint.getName()));
            }
        }
        return m_idConstraints.iterator();
    }

    public SmType getType()
    {
        // The type is converted from the Type object itself rather than looked up by name.
        return getCache().getTxSmType(getGxElement().getType());
    }

    public XmlTypedValue getDefaultTypedValue()
    {
        ValueConstraint vc = getGxElement().getValueConstraint();
        if (vc.getVariety().isDefault())
        {
            // The first item of the value list, built with the cache's atom bridge, is taken as
            // the typed value; a fixed constraint leaves this method returning null.
            return (XmlTypedValue) vc.getValue(getCache().getAtomBridge()).get(0);
        }
        return null;
    }

    public XmlTypedValue getFixedTypedValue()
    {
        ValueConstraint vc = getGxElement().getValueConstraint();
        if (vc.getVariety().isFixed())
        {
            return (XmlTypedValue) vc.getValue(getCache().getAtomBridge()).get(0);
        }
        return null;
    }

    public String getDefaultValue()
    {
        ValueConstraint vc = getGxElement().getValueConstraint();
        if (vc.getVariety().isDefault())
        {
            // Lexical counterpart of getDefaultTypedValue: the constraint's text as written, not a
            // typed value.
            return vc.getLexicalForm();
        }
        return null;
    }

    public String getFixedValue()
    {
        ValueConstraint vc = getGxElement().getValueConstraint();
        if (vc.getVariety().isFixed())
        {
            return vc.getLexicalForm();
        }
        return null;
    }

    public void accept(SmVisitor visitor)
    throws SmException
    {
        visitor.visitElement(this);
    }
}
