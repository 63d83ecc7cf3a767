/*
 * Wraps a TIBCOxml schema component behind the genXDM SchemaComponent interface. Naming, scope and
 * foreign-attribute queries are answered by reading the wrapped component on each call. The
 * constructor rejects null arguments and builds a QName only when the component has a name, so
 * that one field drives getName, isAnonymous and toString. Subclasses reach the shared adapter
 * cache through getAdapterCache to build related adapters.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmMetaForeignAttribute;
import com.tibco.xml.schema.SmType;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.components.SchemaComponent;
import org.genxdm.xs.enums.ScopeExtent;

/**
 * A class which wraps a TxML schema model component so as to make it look like a
 * genxml schema type.
 */
public abstract class Tx2GxSmComponentAdapter implements SchemaComponent
{
	private SmComponent m_component;
	private QName m_name;
	private SmAdapterCache m_cache;

	public Tx2GxSmComponentAdapter(SmComponent component, SmAdapterCache cache)
	{
		m_component = PreCondition.assertArgumentNotNull(component, "TIBCOxml SmComponent");
		m_cache = PreCondition.assertArgumentNotNull(cache, "SmAdapterCache");
		// A component without a name leaves m_name null, which makes isAnonymous true and getName
		// return null.
		if (component.getName() != null)
		{
			m_name = new QName(component.getNamespace(), component.getName());
		}
	}

	public SmComponent getTxComponent()
	{
		return m_component;
	}

	protected SmAdapterCache getAdapterCache()
	{
		return m_cache;
	}

	/**
	 * The cast is unchecked, so this only works when the wrapped component is an SmType; any other
	 * component fails with a ClassCastException.
	 */
	public SmType getTxmlType()
	{
		return (SmType) getTxComponent();
	}

	public String getLocalName()
	{
		return m_component.getName();
	}

	public QName getName()
	{
		return m_name;
	}

	public ScopeExtent getScopeExtent()
	{
		// Every wrapped component reports global scope, whatever context it was actually declared
		// in.
		return ScopeExtent.Global;
	}

	public String getTargetNamespace()
	{
		return m_component.getNamespace();
	}

	public boolean isAnonymous()
	{
		return m_name == null;
	}

	public Iterable<QName> getForeignAttributeNames()
	{
		ArrayList<QName> retval = new ArrayList<QName>();
		// A null iterator is treated as having no foreign attributes, which gives an empty list.
		for (Iterator<? extends SmMetaForeignAttribute> it = m_component.getMetaForeignAttributes(); (it != null) && it.hasNext();)
		{
			SmMetaForeignAttribute fa = it.next();
			retval.add(new QName(fa.getNamespace(), fa.getName()));
		}
		return retval;
	}

	public String getForeignAttributeValue(QName name)
	{
		for (Iterator<? extends SmMetaForeignAttribute> it = m_component.getMetaForeignAttributes(); (it != null) && it.hasNext();)
		{
			SmMetaForeignAttribute fa = it.next();
			// An attribute with no namespace matches only a requested name whose namespace URI is
			// empty; for example, a null-namespace attribute "doc" matches new QName("doc"). The
			// first matching attribute is returned.
			if (fa.getNamespace() == null)
			{
				if (name.getNamespaceURI().length() == 0 && fa.getName().equals(name.getLocalPart()))
				{
					return fa.getValue();
				}
				continue;
			}
			else if (fa.getNamespace().equals(name.getNamespaceURI()) && fa.getName().equals(name.getLocalPart()))
			{
				return fa.getValue();
			}
		}
		return null;
	}

	public String toString()
	{
		return ("Tx2GxSmComponentAdapter(" + this.getName() + ")");
	}
}
