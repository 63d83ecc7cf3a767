// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

import java.util.Iterator;

/** A sequence (compositor 0), choice (1) or all (2) of particles. */
public interface SmModelGroup extends SmParticleTerm {
    int getCompositor();

    Iterator getParticles();
}
