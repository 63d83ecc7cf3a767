/*
 * Presents a single genxdm AttributeUse as a TIBCO SmParticle. Name and namespace are read from
 * the use's attribute declaration. The occurrence bounds come from the use's required flag. The
 * term is fetched through the shared SmAdapterCache.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmAnnotation;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmVisitor;
import com.tibco.xml.tns.TargetNamespaceProvider;
import com.tibco.xml.tns.parse.TnsErrorSeverity;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.tns.parse.helpers.TnsErrorContainerImpl;
import com.tibco.xml.tns.parse.helpers.TnsErrorReporter;

import java.util.Iterator;

import org.genxdm.xs.constraints.AttributeUse;

public class GxAttributeUse2TxParticle
	extends TnsErrorContainerImpl
	implements SmParticle
{
	private final SmAdapterCache m_cache;
	private AttributeUse m_attUse;

	public GxAttributeUse2TxParticle(AttributeUse attUse, SmAdapterCache cache)
	{
		// Both arguments are stored unchecked, unlike the sibling adapters. A null use surfaces as
		// a NullPointerException from the first accessor that reads it.
		m_attUse = attUse;
		m_cache = cache;
	}

	public SmSchema getSchema()
	{
		return null;
	}

	public Iterator getMetaForeignAttributes()
	{
		return null;
	}

	public SmAnnotation getAnnotation()
	{
		return null;
	}

	public String getNamespace()
	{
		return m_attUse.getAttribute().getTargetNamespace();
	}

	public String getName()
	{
		return m_attUse.getAttribute().getLocalName();
	}

	public void accept(SmVisitor visitor)
		throws SmException
	{
	}

	public ExpandedName getExpandedName()
	{
		return null;
	}

	public int getComponentType()
	{
		return 0;
	}

	public TnsFragment getContainingFragment()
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

	public int getMinOccurrence()
	{
		// A required use gives bounds 1..1 and an optional one gives 0..1. The maximum stays 1
		// because an attribute can occur at most once on an element.
		return m_attUse.isRequired() ? 1 :0;
	}

	public int getMaxOccurrence()
	{
		return 1;
	}

	public SmParticleTerm getTerm()
	{
		// The adapter is not held here. Each call asks the cache again for the adapter of the
		// underlying attribute declaration.
		return m_cache.getAttribute(m_attUse.getAttribute());
	}

	public void reportErrors(TnsErrorReporter reporter, TnsErrorSeverity inclMinSeverity, boolean transitive)
	{
		// As in the wildcard adapter, the transitive flag has no effect, so errors on the term are
		// not included.
		reportOwnErrors(reporter, inclMinSeverity);
	}
}
