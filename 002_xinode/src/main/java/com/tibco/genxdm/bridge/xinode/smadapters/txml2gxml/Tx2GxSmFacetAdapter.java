/*
 * Presents one TIBCOxml type facet as a genXDM Facet. It maps the facet's string identifier to a
 * facet kind and exposes the fixed flag and foreign attributes. Every query reads the wrapped
 * facet directly, so nothing is cached and the adapter always reflects the facet's current state.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmMetaForeignAttribute;
import com.tibco.xml.schema.SmTypeFacet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.exceptions.FacetException;
import org.genxdm.xs.facets.Facet;
import org.genxdm.xs.facets.FacetKind;
import org.genxdm.xs.types.SimpleType;

public class Tx2GxSmFacetAdapter implements Facet
{
	private final SmTypeFacet m_facet;
	private final SmAdapterCache m_cache;

	/**
	 * Constructor
	 */
	public Tx2GxSmFacetAdapter(SmTypeFacet component, SmAdapterCache cache)
	{
		m_facet = component;
		m_cache = cache;
	}

	public FacetKind getKind()
	{
		// Each comparison calls equals on the constant, so a null identifier matches no branch and
		// reaches the exception below. Twelve identifiers are recognised, one for each facet kind
		// returned.
		if (SmTypeFacet.FACET_ENUM_NAME.equals(m_facet.getIdentifier()))
		{
			return FacetKind.Enumeration;
		}
		else if (SmTypeFacet.FACET_FRACTION_DIGITS_NAME.equals(m_facet.getIdentifier()))
		{
			return FacetKind.FractionDigits;
		}
		else if (SmTypeFacet.FACET_LENGTH_NAME.equals(m_facet.getIdentifier()))
		{
			return FacetKind.Length;
		}
		else if (SmTypeFacet.FACET_MAX_EXCLUSIVE_NAME.equals(m_facet.getIdentifier()))
		{
			return FacetKind.MaxExclusive;
		}
		else if (SmTypeFacet.FACET_MAX_INCLUSIVE_NAME.equals(m_facet.getIdentifier()))
		{
			return FacetKind.MaxInclusive;
		}
		else if (SmTypeFacet.FACET_MAX_LENGTH_NAME.equals(m_facet.getIdentifier()))
		{
			return FacetKind.MaxLength;
		}
		else if (SmTypeFacet.FACET_MIN_EXCLUSIVE_NAME.equals(m_facet.getIdentifier()))
		{
			return FacetKind.MinExclusive;
		}
		else if (SmTypeFacet.FACET_MIN_INCLUSIVE_NAME.equals(m_facet.getIdentifier()))
		{
			return FacetKind.MinInclusive;
		}
		else if (SmTypeFacet.FACET_MIN_LENGTH_NAME.equals(m_facet.getIdentifier()))
		{
			return FacetKind.MinLength;
		}
		else if (SmTypeFacet.FACET_PATTERN_NAME.equals(m_facet.getIdentifier()))
		{
			return FacetKind.Pattern;
		}
		else if (SmTypeFacet.FACET_TOTAL_DIGITS_NAME.equals(m_facet.getIdentifier()))
		{
			return FacetKind.TotalDigits;
		}
		else if (SmTypeFacet.FACET_WHITESPACE_NAME.equals(m_facet.getIdentifier()))
		{
			return FacetKind.Whitespace;
		}
		// Any other identifier is rejected rather than mapped to a default kind, so code that
		// iterates the facets of an unusual type must expect this exception.
		throw new UnsupportedOperationException("No facet type mapping for " + m_facet.getIdentifier());
	}

	public boolean isFixed()
	{
		return m_facet.isFixed();
	}

	public <XmlAtomicValue> void validate(List<? extends XmlAtomicValue> actualValue, SimpleType simpleType, AtomBridge<XmlAtomicValue> bridge) throws FacetException
	{
		//TODO
	}

	public Iterable<QName> getForeignAttributeNames()
	{
		ArrayList<QName> retval = new ArrayList<QName>();
		// A null iterator counts as having no foreign attributes. QName turns a null namespace
		// into the empty URI, which is exactly what getForeignAttributeValue matches against.
		for (Iterator<? extends SmMetaForeignAttribute> it = m_facet.getMetaForeignAttributes(); (it != null) && it.hasNext();)
		{
			SmMetaForeignAttribute fa = it.next();
			retval.add(new QName(fa.getNamespace(), fa.getName()));
		}
		return retval;
	}

	public String getForeignAttributeValue(QName name)
	{
		for (Iterator<? extends SmMetaForeignAttribute> it = m_facet.getMetaForeignAttributes(); (it != null) && it.hasNext();)
		{
			SmMetaForeignAttribute fa = it.next();
			// An attribute without a namespace is found only by a name whose namespace URI is
			// empty. For example, a null-namespace attribute "note" matches new QName("note") but
			// not new QName("urn:x", "note"). The first match is returned, and null when nothing
			// matches.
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

}
