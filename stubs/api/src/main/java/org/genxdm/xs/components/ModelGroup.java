// Stand-in for org.genxdm.xs.components: this project's replacement, written from its callers.
package org.genxdm.xs.components;

import java.util.List;

public interface ModelGroup extends ParticleTerm {
    enum SmCompositor { Sequence, Choice, All }

    SmCompositor getCompositor();

    List<SchemaParticle> getParticles();
}
