/*
 * Wraps a TIBCOxml identity constraint as a genXDM identity constraint. Naming, target namespace
 * and foreign attributes come from the shared component adapter base.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmIdentityConstraint;

import java.util.List;

import org.genxdm.xs.constraints.IdentityConstraint;
import org.genxdm.xs.constraints.IdentityConstraintKind;
import org.genxdm.xs.constraints.RestrictedXPath;

public class Tx2GxSmIdentityConstraintAdapter extends Tx2GxSmComponentAdapter implements IdentityConstraint
{

	/**
	 * The same object as the base class's component, kept with its narrower type so that
	 * getTxmlIdentityConstraint needs no cast.
	 */
	protected SmIdentityConstraint m_idc;

	/**
	 * Constructor
	 */
	public Tx2GxSmIdentityConstraintAdapter(SmIdentityConstraint component, SmAdapterCache cache)
	{
		super(component, cache);
		m_idc = component;
	}

	public SmIdentityConstraint getTxmlIdentityConstraint()
	{
		return m_idc;
	}

	public IdentityConstraintKind getCategory()
	{
		return null; //TODO
	}

	public List<RestrictedXPath> getFields()
	{
		return null; //TODO
	}

	public IdentityConstraint getKeyConstraint()
	{
		return null; //TODO
	}

	public RestrictedXPath getSelector()
	{
		return null; //TODO
	}

}
