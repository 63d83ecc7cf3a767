/*
 * Adapts a TIBCO schema particle to a genxdm SchemaParticle. Occurrence bounds are read from the
 * wrapped particle on each call, and a maximum of Integer.MAX_VALUE counts as unbounded. The term
 * is resolved on the first getTerm call by testing the TIBCO term's runtime type against the
 * shared adapter cache, then kept. Element and model group terms come straight from the cache; a
 * wildcard adapter is created and registered on first sight; attribute terms and unknown kinds
 * throw.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmWildcard;

import org.genxdm.xs.components.ParticleTerm;
import org.genxdm.xs.components.SchemaParticle;
import org.genxdm.xs.components.SchemaWildcard;

/**
 * A txml particle maps to:<br>
 * <ul>
 * <li>org.genxdm.xs.components.SchemaParticle
 * </ul>
 *
 */
public class Tx2GxSmParticleAdapter extends Tx2GxSmComponentAdapter
		implements SchemaParticle {

	/**
	 * Resolved term, null until the first getTerm call fills it.
	 */
	private ParticleTerm m_term;

	public Tx2GxSmParticleAdapter(SmParticle particle,
			SmAdapterCache cache) {
		super(particle, cache);
	}

	protected SmParticle getTxParticle() {
		return (SmParticle) getTxComponent();
	}

	public int getMaxOccurs() {
		return getTxParticle().getMaxOccurrence();
	}

	public int getMinOccurs() {
		return getTxParticle().getMinOccurrence();
	}

	public ParticleTerm getTerm() {
		if (m_term == null) {
			SmParticleTerm particleTerm = (SmParticleTerm) getTxParticle()
					.getTerm();
			if (particleTerm instanceof SmElement) {
				m_term = getAdapterCache().getElement((SmElement) particleTerm);
			} else if (particleTerm instanceof SmAttribute) {
				// An attribute has no genxdm particle-term counterpart, so this case fails with
				// UnsupportedOperationException.
				throw new UnsupportedOperationException(
						"com.tibco.xml.schema.SmAttribute cannot be mapped to org.gxml.xs.ParticleTerm");
			} else if (particleTerm instanceof SmModelGroup) {
				m_term = getAdapterCache().getModelGroup(
						(SmModelGroup) particleTerm);
			} else if (particleTerm instanceof SmWildcard) {
				m_term = getAdapterCache().getWildcard(
						(SmWildcard) particleTerm);
				// Registering the new adapter means later particles wrapping the same SmWildcard
				// get this adapter back from the cache.
				if (m_term == null) { // first time processing this wildcard,
										// create adapter
					m_term = new Tx2GxSmWildcardAdapter((SmWildcard) particleTerm, getAdapterCache());
					getAdapterCache().addWildcard(
							(SmWildcard) particleTerm,
							(SchemaWildcard) m_term);
				}
			} else {
				throw new IllegalStateException(
						"Invalid TIBCOxml particle term: " + particleTerm);
			}
		}
		return m_term;
	}

	public boolean isMaxOccursUnbounded() {
		// Integer.MAX_VALUE is the unbounded marker here, unlike the -999 sentinel used by the
		// model group use adapter.
		if (getMaxOccurs() == Integer.MAX_VALUE)
			return true;
		else
			return false;
	}

}
