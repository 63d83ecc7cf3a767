/*
 * Wraps a TX SmAttribute as a GenXDM attribute definition that reports the ATTRIBUTE node kind and
 * prime kind with exactly-one occurrence. Its simple type is either given to the constructor or
 * looked up from the adapter cache on the first getType call and then kept.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmAttribute;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.typed.types.Quantifier;
import org.genxdm.xs.components.AttributeDefinition;
import org.genxdm.xs.types.PrimeTypeKind;
import org.genxdm.xs.types.SimpleType;

/**
 * The XDM wrapper around a TX attribute definition.
 */
public class Tx2GxSmAttributeAdapter extends Tx2GxSmDataComponentAdapter implements AttributeDefinition
{

    /**
     * Stays null until it is supplied or resolved, and acts as the cache for getType.
     */
    private SimpleType m_gxType;

    public Tx2GxSmAttributeAdapter(final SmAttribute component, final SmAdapterCache cache)
    {
        super(component, cache);
    }
    
    public Tx2GxSmAttributeAdapter(final SmAttribute component, final SimpleType gxType, final SmAdapterCache cache)
    {
        super(component, cache);
        m_gxType=gxType;
        
    }

    public NodeKind getNodeKind()
    {
        return NodeKind.ATTRIBUTE;
    }

    @Override
    public PrimeTypeKind getKind()
    {
        return PrimeTypeKind.ATTRIBUTE;
    }

    public Quantifier quantifier()
    {
        return Quantifier.EXACTLY_ONE;
    }

    @Override
    public SimpleType getType()
    {
        // The lookup runs only while the field is null, so a null from the cache is tried again on
        // the next call.
        if (m_gxType==null)
        {
        	// an untyped attribute is looked up by its own expanded name
        	if (getTxmlAttribute().getType()==null)
        	{
				// The QName gets an empty prefix, so only the namespace and local name take part
				// in the cache lookup.
				QName name = new QName(getTxmlAttribute().getExpandedName().getNamespaceURI(),getTxmlAttribute().getExpandedName().getLocalName(),"");
				getTxmlAttribute().getExpandedName();
        		m_gxType = getAdapterCache().getSimpleType(name);
        	}
        	else
        	{
        		// A declared type is resolved through the cache from the TX type itself.
        		m_gxType = getAdapterCache().getSimpleType(getTxmlAttribute().getType());
        	}
        }
        return m_gxType;
    }
    
    public SmAttribute getTxmlAttribute()
    {
        return (SmAttribute) getTxComponent();
    }

}
