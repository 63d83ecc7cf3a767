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

/** A store of schema components: filled by declare/define/register, read through getComponentProvider. */
public interface SchemaComponentCache {
    void declareAttribute(AttributeDefinition attribute);
    void declareElement(ElementDefinition element);
    void declareNotation(NotationDefinition notation);
    void defineAttributeGroup(AttributeGroupDefinition attributeGroup);
    void defineComplexType(ComplexType complexType);
    void defineIdentityConstraint(IdentityConstraint identityConstraint);
    void defineModelGroup(ModelGroup modelGroup);
    void defineSimpleType(SimpleType simpleType);

    void register(ComponentBag components);

    ComponentProvider getComponentProvider();

    ComponentBag getComponents();

    Iterable<String> getNamespaces();
}
