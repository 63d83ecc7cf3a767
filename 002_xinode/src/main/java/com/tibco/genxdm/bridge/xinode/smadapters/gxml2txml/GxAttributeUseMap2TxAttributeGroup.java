/*
 * Adapts a map of genxdm attribute uses, keyed by QName, into an anonymous TIBCO SmAttributeGroup.
 * The first call to getParticles wraps each map value in a GxAttributeUse2TxParticle and keeps the
 * list for later calls. The expanded name is also built lazily and cached, from whatever
 * getNamespace and getName return. Visitors are dispatched to visitAttributeGroup. Several
 * schema-level accessors and getComponentType throw UnsupportedOperationException, and
 * getComponentType is meant to be overridden by subclasses.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.ExpandedNameCache;
import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.util.regexpr.RegExPattern;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmAnnotation;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmVisitor;
import com.tibco.xml.tns.TargetNamespaceProvider;
import com.tibco.xml.tns.parse.TnsErrorSeverity;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.tns.parse.helpers.TnsErrorContainerImpl;
import com.tibco.xml.tns.parse.helpers.TnsErrorReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.constraints.AttributeUse;

public class GxAttributeUseMap2TxAttributeGroup
	extends TnsErrorContainerImpl
	implements SmAttributeGroup
{
	private final SmAdapterCache m_cache;
	/**
	 * Only the values are used. The map's iteration order decides the order of the particles.
	 */
	private final Map<QName, AttributeUse> m_attUseMap;
	private ExpandedName m_exName;
	/**
	 * This list starts empty and is filled on demand. Its own monitor guards the filling.
	 */
	private final ArrayList<GxAttributeUse2TxParticle> m_particles;

	public GxAttributeUseMap2TxAttributeGroup(Map<QName, AttributeUse> attUseMap, SmAdapterCache cache)
	{
		m_attUseMap = PreCondition.assertArgumentNotNull(attUseMap, "gxComponent");
		m_cache = PreCondition.assertArgumentNotNull(cache, "smAdapterCache");
		m_particles = new ArrayList<GxAttributeUse2TxParticle>();
	}

	/**
	 * Gives subclasses access to the cache.
	 */
	protected SmAdapterCache getCache()
	{
		return m_cache;
	}

	@Override
	public Object clone()
	{
		throw new UnsupportedOperationException("Gx2TxSmComponentAdapter.clone()");
	}

	public Iterator getParticles()
	{
		// Locking the list keeps concurrent first callers from both populating it, which would
		// otherwise produce every particle twice.
		synchronized (m_particles)
		{
			// An empty list means "not built yet". With an empty map the list stays empty, and
			// each call re-scans the map at no cost.
			if (m_particles.isEmpty())
			{
				for (AttributeUse attUse : m_attUseMap.values())
				{
					m_particles.add(new GxAttributeUse2TxParticle(attUse, m_cache));
				}
			}
		}
		// Once filled, the list is never added to again, so the iterator can be taken outside the
		// lock.
		return m_particles.iterator();
	}

	public int getCompositor()
	{
		return 0;
	}

	public RegExPattern getContentModelRegExPattern()
	{
		return null;
	}

	public String getIdentifier()
	{
		return null;
	}

	public void unresolve()
	{
	}

	public boolean isResolved()
	{
		return false;
	}

	public void resolveAndCheck(TargetNamespaceProvider resolver)
	{
	}

	public void accept(SmVisitor visitor)
		throws SmException
	{
		// Double dispatch: the visitor receives this object through its attribute-group callback.
		visitor.visitAttributeGroup(this);
	}

	public ExpandedName getExpandedName()
	{
		// With the inherited null namespace and name, the cached value is the expanded name for
		// (null, null). A subclass that overrides those accessors gets its own name, computed
		// once.
		if (m_exName == null)
		{
			m_exName = ExpandedNameCache.SINGLETON.ename(getNamespace(), getName());
		}
		return m_exName;
	}

	public int getComponentType()
	{
		// Sub-classes should redeclare this method and return the proper value.
		throw new UnsupportedOperationException("Gx2TxSmComponentAdapter.getComponentType(): subclasses should override.");
	}

	public TnsFragment getContainingFragment()
	{
		// The Gx2TxSmComponentAdapter is not a fragment
		return null;
	}

	public void reportErrors(TnsErrorReporter reporter, TnsErrorSeverity inclMinSeverity, boolean transitive)
	{
		// Only this group's own errors are reported. Errors held by the particle adapters are not
		// gathered, even when transitive is true.
		reportOwnErrors(reporter, inclMinSeverity);
	}

	public boolean hasErrors(TnsErrorSeverity severityThreshold, boolean transitive)
	{
		return hasErrors(severityThreshold);
	}

	// Property accessors

	public SmSchema getSchema()
	{
		// Gx2TxSmComponentAdapter does not live within a schema
		throw new UnsupportedOperationException("Gx2TxSmComponentAdapter.getSchema()");
	}

	public Iterator getMetaForeignAttributes()
	{
		throw new UnsupportedOperationException("Gx2TxSmComponentAdapter.getMetaForeignAttributes()");
	}

	public SmAnnotation getAnnotation()
	{
		throw new UnsupportedOperationException("Gx2TxSmComponentAdapter.getAnnotation()");
	}

	public String getNamespace()
	{
		return null; // anonymous
	}

	public String getName()
	{
		return null; // anonymous
	}
}
