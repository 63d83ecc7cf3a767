/*
 * Wraps a genxdm SchemaWildcard together with the shared SmAdapterCache so it can be handed to
 * code that expects the TIBCO SmWildcard interface. Both references are fixed at construction, and
 * error state comes from the inherited TnsErrorContainerImpl.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmAnnotation;
import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmVisitor;
import com.tibco.xml.schema.SmWildcard;
import com.tibco.xml.tns.parse.TnsErrorSeverity;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.tns.parse.helpers.TnsErrorContainerImpl;
import com.tibco.xml.tns.parse.helpers.TnsErrorReporter;

import java.util.Iterator;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.components.SchemaWildcard;

public class Gx2TxSmWildcard
	extends TnsErrorContainerImpl
	implements SmWildcard
{
	final SchemaWildcard m_gxComponent;
	final SmAdapterCache m_cache;

	public Gx2TxSmWildcard(SchemaWildcard gxComponent, SmAdapterCache cache)
	{
		// The value returned by the precondition check is what gets stored, so both fields hold
		// the caller's arguments only after they pass the non-null check.
		m_gxComponent = PreCondition.assertArgumentNotNull(gxComponent);
		m_cache = PreCondition.assertArgumentNotNull(cache);
	}

	public Iterator getAllowedNamespaces()
	{
		return null;
	}

	public Iterator getProhibitedNamespaces()
	{
		return null;
	}

	public int getProcessContents()
	{
		return 0;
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
		return null;
	}

	public String getName()
	{
		return null;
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
		return 7;
	}

	public TnsFragment getContainingFragment()
	{
		return null;
	}

	/**
	 * The transitive flag is ignored. Only errors recorded on this object itself reach the
	 * reporter, filtered by the minimum severity given.
	 */
	public void reportErrors(TnsErrorReporter reporter, TnsErrorSeverity inclMinSeverity, boolean transitive)
	{
		reportOwnErrors(reporter, inclMinSeverity);
	}

	/**
	 * This delegates to the inherited single-argument overload, so the result covers only this
	 * object's own errors, whatever the transitive value.
	 */
	public boolean hasErrors(TnsErrorSeverity severityThreshold, boolean transitive)
	{
		return hasErrors(severityThreshold);
	}
}
