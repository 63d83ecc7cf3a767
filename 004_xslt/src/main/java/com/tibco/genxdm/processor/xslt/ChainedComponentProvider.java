/*
 * Answers schema lookups over two component providers, with the next provider taking precedence.
 * Every has-method asks next and then base, and every getter returns next's result unless it is
 * null, in which case it asks base. A name defined in both therefore resolves to next's component,
 * shadowing base, and a name in neither yields false or null. The three ur-type getters read only
 * next. The owning cache creates a new instance each time its chain grows, so the name counter
 * here starts again at zero with each instance.
 */
package com.tibco.genxdm.processor.xslt;

import javax.xml.namespace.QName;

import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.components.AttributeDefinition;
import org.genxdm.xs.components.AttributeGroupDefinition;
import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.components.ModelGroup;
import org.genxdm.xs.components.NotationDefinition;
import org.genxdm.xs.constraints.IdentityConstraint;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.AtomicUrType;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.ComplexUrType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.SimpleUrType;
import org.genxdm.xs.types.Type;

class ChainedComponentProvider implements ComponentProvider
{

    /**
     * Fallback provider, consulted only after next has answered false or null for the same name.
     */
    final ComponentProvider m_base;
    /**
     * Provider asked first; its definitions hide same-named ones in base.
     */
    final ComponentProvider m_next;

    public ChainedComponentProvider(ComponentProvider base, ComponentProvider next)
    {
        m_base = base;
        m_next = next;
    }

    public boolean hasAttribute(final QName name)
    {
        // Checking next first lets the call skip base whenever next already knows the name; the
        // result is next OR base either way.
        if (m_next.hasAttribute(name))
        {
            return true;
        }
        if (m_base.hasAttribute(name))
        {
            return true;
        }
        return false;
    }

    public boolean hasAttributeGroup(final QName name)
    {
        if (m_next.hasAttributeGroup(name))
        {
            return true;
        }
        if (m_base.hasAttributeGroup(name))
        {
            return true;
        }
        return false;
    }

    public boolean hasComplexType(final QName name)
    {
        if (m_next.hasComplexType(name))
        {
            return true;
        }
        if (m_base.hasComplexType(name))
        {
            return true;
        }
        return false;
    }

    public boolean hasElement(final QName name)
    {
        if (m_next.hasElement(name))
        {
            return true;
        }
        if (m_base.hasElement(name))
        {
            return true;
        }
        return false;
    }

    public boolean hasIdentityConstraint(final QName name)
    {
        if (m_next.hasIdentityConstraint(name))
        {
            return true;
        }
        if (m_base.hasIdentityConstraint(name))
        {
            return true;
        }
        return false;
    }

    public boolean hasModelGroup(final QName name)
    {
        if (m_next.hasModelGroup(name))
        {
            return true;
        }
        if (m_base.hasModelGroup(name))
        {
            return true;
        }
        return false;
    }

    public boolean hasNotation(final QName name)
    {
        if (m_next.hasNotation(name))
        {
            return true;
        }
        if (m_base.hasNotation(name))
        {
            return true;
        }
        return false;
    }

    public boolean hasSimpleType(final QName name)
    {
        if (m_next.hasSimpleType(name))
        {
            return true;
        }
        if (m_base.hasSimpleType(name))
        {
            return true;
        }
        return false;
    }

    public boolean hasType(final QName name)
    {
        if (m_next.hasType(name))
        {
            return true;
        }
        if (m_base.hasType(name))
        {
            return true;
        }
        return false;
    }

    public QName generateUniqueName()
    {
        // Builds names in a fixed namespace with local parts "type-0", "type-1" and so on, the
        // counter rising by one per call; the first call yields "type-0" because the
        // post-increment reads the value before adding. Neither wrapped provider is consulted, so
        // a name is distinct only among those this instance has produced.
        return new QName("http://com.tibco.xslt2/typed/local-types", "type-".concat(Integer.toString(m_nextType++)));
    }

    /**
     * Per-instance counter read by generateUniqueName; being an int, it wraps to a negative number
     * after Integer.MAX_VALUE calls.
     */
    private int m_nextType = 0;

    public AtomicType getAtomicType(final QName name)
    {
        // Example: if next and base both define an atomic type for a name, next's is returned and
        // base is never called; if next returns null, base's answer, which may also be null, is
        // returned.
        AtomicType retval = m_next.getAtomicType(name);
        if (retval == null)
        {
            retval = m_base.getAtomicType(name);
        }
        return retval;
    }

    /**
     * Same next-then-base fallback, keyed by a built-in NativeType rather than a QName.
     */
    public AtomicType getAtomicType(final NativeType name)
    {
        AtomicType retval = m_next.getAtomicType(name);
        if (retval == null)
        {
            retval = m_base.getAtomicType(name);
        }
        return retval;
    }

    public AtomicUrType getAtomicUrType()
    {
        // Ur types come from next alone with no fallback to base, so whatever next returns,
        // including null, is passed back as is.
        return m_next.getAtomicUrType();
    }

    public AttributeDefinition getAttributeDeclaration(QName name)
    {
        AttributeDefinition retval = m_next.getAttributeDeclaration(name);
        if (retval == null)
        {
            retval = m_base.getAttributeDeclaration(name);
        }
        return retval;
    }

    public AttributeGroupDefinition getAttributeGroup(QName name)
    {
        AttributeGroupDefinition retval = m_next.getAttributeGroup(name);
        if (retval == null)
        {
            retval = m_base.getAttributeGroup(name);
        }
        return retval;
    }

    public ComplexType getComplexType(QName name)
    {
        ComplexType retval = m_next.getComplexType(name);
        if (retval == null)
        {
            retval = m_base.getComplexType(name);
        }
        return retval;
    }

    public ComplexUrType getComplexUrType()
    {
        return m_next.getComplexUrType();
    }

    public ElementDefinition getElementDeclaration(QName name)
    {
        ElementDefinition retval = m_next.getElementDeclaration(name);
        if (retval == null)
        {
            retval = m_base.getElementDeclaration(name);
        }
        return retval;
    }

    public IdentityConstraint getIdentityConstraint(QName name)
    {
        IdentityConstraint retval = m_next.getIdentityConstraint(name);
        if (retval == null)
        {
            retval = m_base.getIdentityConstraint(name);
        }
        return retval;
    }

    public ModelGroup getModelGroup(QName name)
    {
        ModelGroup retval = m_next.getModelGroup(name);
        if (retval == null)
        {
            retval = m_base.getModelGroup(name);
        }
        return retval;
    }

    public NotationDefinition getNotationDeclaration(QName name)
    {
        NotationDefinition retval = m_next.getNotationDeclaration(name);
        if (retval == null)
        {
            retval = m_base.getNotationDeclaration(name);
        }
        return retval;
    }

    public SimpleType getSimpleType(QName name)
    {
        SimpleType retval = m_next.getSimpleType(name);
        if (retval == null)
        {
            retval = m_base.getSimpleType(name);
        }
        return retval;
    }

    public SimpleType getSimpleType(NativeType name)
    {
        SimpleType retval = m_next.getSimpleType(name);
        if (retval == null)
        {
            retval = m_base.getSimpleType(name);
        }
        return retval;
    }

    public SimpleUrType getSimpleUrType()
    {
        return m_next.getSimpleUrType();
    }

    public Type getTypeDefinition(QName name)
    {
        // Both getTypeDefinition overloads follow the same rule, so a type found in next is
        // returned without base being asked.
        Type retval = m_next.getTypeDefinition(name);
        if (retval == null)
        {
            retval = m_base.getTypeDefinition(name);
        }
        return retval;
    }

    public Type getTypeDefinition(NativeType nativeType)
    {
        Type retval = m_next.getTypeDefinition(nativeType);
        if (retval == null)
        {
            retval = m_base.getTypeDefinition(nativeType);
        }
        return retval;
    }

}
