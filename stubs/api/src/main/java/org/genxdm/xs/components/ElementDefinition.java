// Stand-in for org.genxdm.xs.components: this project's replacement, written from its callers.
package org.genxdm.xs.components;

import java.util.Set;

import org.genxdm.xs.constraints.HasValueConstraint;
import org.genxdm.xs.constraints.IdentityConstraint;
import org.genxdm.xs.enums.DerivationMethod;
import org.genxdm.xs.types.ElementNodeType;
import org.genxdm.xs.types.Type;

public interface ElementDefinition extends SchemaDataComponent, HasValueConstraint, ParticleTerm, ElementNodeType {
    Type getType();

    boolean isAbstract();

    boolean isNillable();

    Set<DerivationMethod> getDisallowedSubtitutions();

    Iterable<IdentityConstraint> getIdentityConstraints();

    ElementDefinition getSubstitutionGroup();

    Set<DerivationMethod> getSubstitutionGroupExclusions();
}
