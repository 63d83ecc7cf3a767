/*
 * Presents a genxdm restricted XPath as an identity-constraint path by delegating each step query
 * to it. nextTerm resolves the selector's alternate through the adapter cache, so alternates
 * become a chain of adapters.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.gxml2txml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmIdentityConstraint;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xs.constraints.RestrictedXPath;

public final class Gx2TxPathAdapter implements SmIdentityConstraint.Path {
	private final RestrictedXPath m_gxSelector;
	private final SmAdapterCache m_cache;

	public Gx2TxPathAdapter (final RestrictedXPath selector, final SmAdapterCache cache)
	{
		m_gxSelector = PreCondition.assertArgumentNotNull(selector);
		m_cache = PreCondition.assertArgumentNotNull(cache);
	}

	public String getStepNamespace(int index) {
		return m_gxSelector.getStepNamespace(index);
	}

	public String getStepName(int index) {
		return m_gxSelector.getStepLocalName(index);
	}

	public boolean isRelocatable() {
		return m_gxSelector.isRelocatable();
	}

	public boolean isAttribute() {
		return m_gxSelector.isAttribute();
	}

	/**
	 * Always reports false, regardless of what the selector holds.
	 */
	public boolean isContextItem() {
		return false;
	}
	
	public int size() {
		return m_gxSelector.getStepLength();
	}

	public SmIdentityConstraint.Path nextTerm() {
		return m_cache.getTxmlPath(m_gxSelector.getAlternate());
	}

}
