// Stand-in for org.genxdm.xs: this project's replacement, written from its callers.
package org.genxdm.xs;

import org.genxdm.xs.components.AttributeDefinition;
import org.genxdm.xs.components.AttributeGroupDefinition;
import org.genxdm.xs.components.ElementDefinition;
import org.genxdm.xs.components.ModelGroup;
import org.genxdm.xs.components.NotationDefinition;
import org.genxdm.xs.constraints.IdentityConstraint;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.SimpleType;

/** A set of global schema components. */
public interface ComponentBag {
    Iterable<AttributeGroupDefinition> getAttributeGroups();
    Iterable<AttributeDefinition> getAttributes();
    Iterable<ComplexType> getComplexTypes();
    Iterable<ElementDefinition> getElements();
    Iterable<IdentityConstraint> getIdentityConstraints();
    Iterable<ModelGroup> getModelGroups();
    Iterable<NotationDefinition> getNotations();
    Iterable<SimpleType> getSimpleTypes();
}
