// Stand-in for com.tibco.xml.schema.impl: this project's replacement, written from its callers.
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** A model group: compositor 0 sequence, 1 choice, 2 all, over its particles. */
public class DefaultModelGroup extends AbstractComponent implements SmModelGroup {
    private final int m_compositor;
    private final List<SmParticle> m_particles;

    public DefaultModelGroup(int compositor, SmParticle... particles) {
        m_compositor = compositor;
        m_particles = Arrays.asList(particles);
    }

    public int getComponentType() {
        return 3;
    }

    public int getCompositor() {
        return m_compositor;
    }

    public Iterator getParticles() {
        return m_particles.iterator();
    }
}
