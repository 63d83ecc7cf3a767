// Stand-in for com.tibco.xml.schema.impl: this project's replacement, written from its callers.
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;

/** A term with its occurrence range; Integer.MAX_VALUE stands for unbounded. */
public class DefaultParticle extends AbstractComponent implements SmParticle {
    private final int m_min;
    private final int m_max;
    private final SmParticleTerm m_term;

    public DefaultParticle(int min, int max, SmParticleTerm term) {
        m_min = min;
        m_max = max;
        m_term = term;
    }

    public int getComponentType() {
        return 9;
    }

    public int getMinOccurrence() {
        return m_min;
    }

    public int getMaxOccurrence() {
        return m_max;
    }

    public SmParticleTerm getTerm() {
        return m_term;
    }
}
