/*
 * Keeps a two-way cache between components of one schema model (T) and the adapters of another
 * (G). Missing entries are created on demand, and an optional backing map serves as a fallback.
 * Lookups check the local maps first, then a name-based source, then the backer. Only when all of
 * these fail is a new adapter made through the abstract factory methods. The pair is then
 * recorded, so later lookups in either direction return the same object. Subclasses supply
 * creation, provider lookup and the by-name index of G components.
 */
package com.tibco.genxdm.bridge.xinode.smadapters;

import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

abstract class Tx2GxMap<T, G>
{
	/**
	 * Forward half of the pair; add writes it together with m_gx2txMap so both directions stay
	 * consistent.
	 */
	final ConcurrentHashMap<T, G> m_tx2gxMap;
	final ConcurrentHashMap<G, T> m_gx2txMap;
	final SmAdapterCache m_adapterCache;
	/**
	 * May be null, in which case every lookup stops at this map.
	 */
	final Tx2GxMap<T, G> m_backerMap;
	
	public Tx2GxMap(final SmAdapterCache adapterCache, final Tx2GxMap<T,G> backerMap)
	{
		m_tx2gxMap = new ConcurrentHashMap<T,G>();
		m_gx2txMap = new ConcurrentHashMap<G,T>();
		m_adapterCache = adapterCache;
		m_backerMap = backerMap;
	}
	
	
	/**
	 * The pair is stored only when both sides are non-null. A non-null G with a name is also
	 * handed to putGx so subclasses can index it by QName.
	 */
	public void add (final T txmlComp, final G gxmlComp, final QName gxmlCompName)
	{
		if (txmlComp != null & gxmlComp != null)
		{
			m_tx2gxMap.put(txmlComp,gxmlComp);
			m_gx2txMap.put(gxmlComp,txmlComp);
		}
		
		if (gxmlComp != null && gxmlCompName != null)
		{
			putGx(gxmlComp);
		}
	}
	
	/**
	 * Order: reverse map, namespace provider by name, backer, then a new adapter. A null gxComp
	 * throws NullPointerException at the first step, since ConcurrentHashMap rejects null keys.
	 */
	public T getTx(final G gxComp, final QName name)
	{
		T retval = m_gx2txMap.get(gxComp);
		if (retval==null)
		{
			retval = getTxFromNsProvider(name);
			add (retval, gxComp,name);
		}
		if (retval==null && m_backerMap != null)
		{
			retval = m_backerMap.getTx(gxComp,name);
		}
		if (retval==null)
		{
			retval = createGx2TxAdapter(gxComp, m_adapterCache);
			add (retval,gxComp,name);
		}
		return retval;
	}
	
	/**
	 * Unlike getTx, a hit found by name or in the backer is not recorded here. Only a newly
	 * created adapter is added, with a null name, so putGx is skipped for it.
	 */
	public G getGx(final T txComp, final QName name)
	{
		G retval = m_tx2gxMap.get(txComp);
		if (retval==null )
		{
			retval = getGx(name);
		}
		if (retval==null && m_backerMap != null)
		{
			retval = m_backerMap.getGx(txComp, name);
		}
		if (retval==null)
		{
			retval = createTx2GxAdapter(txComp,m_adapterCache);
			add(txComp,retval,null);
		}
		return retval;
	}
	
	public G get(QName name)
	{
		G retval = getGx(name);
		if (retval==null) 
		{
			final T txmlComp = getTxFromNsProvider(name);
			if (txmlComp != null)
			{
				retval=createTx2GxAdapter(txmlComp,m_adapterCache);
				add(txmlComp,retval,name);
			}
		}
		if (retval==null && m_backerMap != null)
		{
			retval = m_backerMap.get(name);
		}
		return retval;
	}
	
	public boolean containsKey(QName name)
	{
		if (getGx(name) != null)
		{
			return true;
		}
		if (m_backerMap != null)
		{
			return m_backerMap.containsKey(name);
		}
		return false;
	}
	
	/**
	 * Local values come first, followed by the backer's values.
	 */
	public Iterable <G> values()
	{
		if (m_backerMap != null)
		{
			return new ConcatIterables <G> (getGxValues(), m_backerMap.values());
		}
		else
		{
			return getGxValues();
		}
	}
	
	abstract protected G createTx2GxAdapter (final T txComp, final SmAdapterCache cache);
	abstract protected T createGx2TxAdapter (final G gxComp, final SmAdapterCache cache);
	abstract protected T getTxFromNsProvider (QName qname);
	abstract protected void putGx (G gx);
	abstract protected G getGx(QName qname);
	abstract protected Iterable<G> getGxValues();
}
