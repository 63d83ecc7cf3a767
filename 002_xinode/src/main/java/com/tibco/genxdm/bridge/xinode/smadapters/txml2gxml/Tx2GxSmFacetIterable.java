/*
 * Exposes a TIBCOxml type's facets lazily as genXDM facets. Each call to iterator fetches a fresh
 * facet iterator from the type, and each next asks the adapter cache for that facet's adapter, so
 * the iterable can be walked more than once.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmTypeFacet;

import java.util.Iterator;

import org.genxdm.xs.facets.Facet;

public class Tx2GxSmFacetIterable implements Iterable<Facet>
{
	final SmAdapterCache m_cache;
	final SmType m_origin;

	class GxSmFacetIterator implements Iterator<Facet>
	{
		final Iterator m_it;

		public GxSmFacetIterator(Iterator it)
		{
			m_it = it;
		}

		public boolean hasNext()
		{
			return m_it.hasNext();
		}

		public Facet next()
		{
			// Items from the raw iterator are assumed to be type facets; anything else fails with
			// a ClassCastException.
			SmTypeFacet txFacet = (SmTypeFacet) m_it.next();
			return m_cache.getFacet(txFacet);
		}

		public void remove()
		{
			// Removal is rejected, so the underlying type's facets are never changed through this
			// view.
			throw new UnsupportedOperationException();
		}
	}

	public Tx2GxSmFacetIterable(SmType txType, SmAdapterCache cache)
	{
		m_origin = txType;
		m_cache = cache;
	}

	public Iterator<Facet> iterator()
	{
		return new GxSmFacetIterator(m_origin.getFacets());
	}
}
