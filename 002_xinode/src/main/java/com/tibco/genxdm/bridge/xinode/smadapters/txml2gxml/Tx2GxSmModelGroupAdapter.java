/*
 * Wraps a TIBCOxml model group as a genXDM model group. It translates the group's numeric
 * compositor code and wraps each particle in a particle adapter that shares the same adapter
 * cache.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.genxdm.xs.components.ModelGroup;
import org.genxdm.xs.components.SchemaParticle;

/**
 * A class that wraps a TIBCOxml schema model component and regards it as a genxml schema model group.
 */
public class Tx2GxSmModelGroupAdapter extends Tx2GxSmComponentAdapter implements ModelGroup
{

	private List<SchemaParticle> m_particles;

	/**
	 * Constructor
	 */
	public Tx2GxSmModelGroupAdapter(SmModelGroup component, SmAdapterCache cache)
	{
		super(component, cache);
	}

	protected SmModelGroup getTxModelGroup()
	{
		return (SmModelGroup) getTxComponent();
	}

	public SmCompositor getCompositor()
	{
		// TIBCOxml compositor codes: 0 = sequence, 1 = choice, 2 = all
		switch (getTxModelGroup().getCompositor())
		{
		case 0:
			return SmCompositor.Sequence;
		case 1:
			return SmCompositor.Choice;
		case 2:
			return SmCompositor.All;
		default:
			// An unknown code is treated as an inconsistent model and reported together with the
			// code value.
			throw new IllegalStateException("No mapping from TIBCOxml to gXML model group compositor: " + getTxModelGroup().getCompositor());
		}
	}

	public List<SchemaParticle> getParticles()
	{
		// Particles are wrapped on the first call only and cached as an unmodifiable list. Later
		// calls return that same list, callers cannot alter it, and changes to the wrapped group
		// after the first call are not seen.
		if (null == m_particles)
		{
			m_particles = new ArrayList<SchemaParticle>();
			for (Iterator<? extends SmParticle> it = getTxModelGroup().getParticles(); it.hasNext();)
			{
				SmParticle particle = it.next();
				m_particles.add(new Tx2GxSmParticleAdapter(particle, getAdapterCache()));
			}
			m_particles = Collections.unmodifiableList(m_particles);
		}
		return m_particles;
	}

}
