/*
 * Serves as the root of one parsed stylesheet module, holding its document URI and either a
 * transform element or a literal result element used as the stylesheet. The setters and addChild
 * keep parent links in step with the held child. Serialization settings live in a map keyed by
 * output name, with the null key for the unnamed default. getOutputProperties fills that map from
 * the transform's output declarations on its first run and returns the properties object built on
 * the same map.
 */
package com.tibco.genxdm.processor.xslt.model;

import com.tibco.genxdm.processor.xslt.SerializationPropertiesImpl;

import java.math.BigDecimal;
import java.net.URI;
import java.util.HashMap;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xslt.v20.SerializationProperties;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.TmTransform;
import org.genxdm.xslt.v20.model.literal.TmLiteralResultElement;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmFunction;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputProperties;

final class TmModuleNode extends TmAbstractNode implements TmModule
{
	private final URI m_documentURI;
	private TmTransform m_transform;
	private TmLiteralResultElement m_lre;
    /**
     * Keyed by output QName; the constructor seeds the null key, so get(null) in
     * getOutputProperties always finds an entry.
     */
    private final HashMap<QName, SerializationProperties> m_props = new HashMap<QName, SerializationProperties>();
    /**
     * Receives m_props, the same map that getOutputProperties fills, and is the object that method
     * returns.
     */
    private final TmOutputPropertiesImpl outputProperties = new TmOutputPropertiesImpl(this.m_props);
	
	public TmModuleNode(final URI documentURI)
	{
		m_documentURI = (URI) PreCondition.assertArgumentNotNull(documentURI, "documentURI");
        m_props.put(null, new SerializationPropertiesImpl());
	}
	
	public TmTransform getTransform()
	{
		return m_transform;
	}

	public void setTransform(TmTransform transform)
	{
		// Clearing the old child's parent first means a replaced transform no longer points back
		// at this module.
		if (m_transform != null)
		{
			m_transform.setParent(null);
		}
		m_transform = transform;
		if (transform != null)
		{
			transform.setParent(this);
		}
	}
	
	public TmLiteralResultElement getLRE()
	{
		return m_lre;
	}
	
	public void setLRE(TmLiteralResultElement lre)
	{
		if (m_lre != null)
		{
			m_lre.setParent(null);
		}
		m_lre = lre;
		if (lre != null)
		{
			lre.setParent(this);
		}
	}
	
	@Override
	public BigDecimal getTmVersion()
	{
		// The transform's version wins when both are set; the literal result element is consulted
		// only when no transform is held.
		return (m_transform != null) ? m_transform.getTmVersion() : m_lre.getTmVersion();
	}

    @Override
	public void setTmVersion(BigDecimal version)
	{
    	throw new UnsupportedOperationException();
	}
	
    @Override
    public TmOutputProperties getOutputProperties()
    {
        SerializationProperties props = m_props.get(null);
        // A null default encoding marks that the merge has not run yet, and setting "utf-8" first
        // makes later calls skip it. Example: the first call sets utf-8 and copies each named
        // output of the transform; a second call finds utf-8 and returns at once.
        if (props.getEncoding() == null)
        {
            props.setEncoding("utf-8");
            if (m_transform != null)
            {
                TmOutputProperties outputProperties = m_transform.getOutputProperties();
                for (QName name : outputProperties.keySet())
                {
                    if (!m_props.containsKey(name))
                    {
                        m_props.put(name, new SerializationPropertiesImpl());
                    }
                    SerializationProperties map = outputProperties.get(name);
                    m_props.get(name).getCdataSectionElements().addAll(map.getCdataSectionElements());
                    m_props.get(name).setDoctypePublic(map.getDoctypePublic());
                    m_props.get(name).setDoctypeSystem(map.getDoctypeSystem());
                    // A declared encoding replaces the default only when given, while the other
                    // properties are copied even when their value is null.
                    if (map.getEncoding() != null)
                    {
                        m_props.get(name).setEncoding(map.getEncoding());
                    }
                    m_props.get(name).setIndent(map.getIndent());
                    m_props.get(name).setMethod(map.getMethod());
                    m_props.get(name).setOmitXmlDecl(map.getOmitXmlDecl());
                    m_props.get(name).setVersion(map.getVersion());
                }
            }
        }
        return outputProperties;
    }
	
	@Override
	public void addChild(TmNode child)
	{
		if (child instanceof TmTransform)
		{
			// Only the first transform or literal result element is kept; later ones are dropped
			// without getting a parent link.
			if (m_transform == null)
			{
        		m_transform = (TmTransform)child;
        		child.setParent(this);
			}
		}
		else if (child instanceof TmLiteralResultElement)
		{
			if (m_lre == null)
			{
				m_lre = (TmLiteralResultElement)child;
				child.setParent(this);
			}
		}
		else if (child instanceof TmFunction)
		{
			/* functions are accepted but not kept */
		}
		else
		{
			throw new AssertionError(child);
		}
	}
	
    public URI getDocumentURI()
    {
    	return m_documentURI;
    }
    
	@Override
	public boolean hasNamespaceBindings()
	{
		throw new RuntimeException();
	}

	@Override
	public Iterable<TmNamespaceBinding> getNamespaceBindings()
	{
		throw new AssertionError();
	}

	public String getNamespaceBinding(String prefix)
	{
		throw new RuntimeException();
	}
}
