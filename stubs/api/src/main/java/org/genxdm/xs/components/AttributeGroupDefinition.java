// Stand-in for org.genxdm.xs.components: this project's replacement, written from its callers.
package org.genxdm.xs.components;

import org.genxdm.xs.constraints.AttributeUse;

public interface AttributeGroupDefinition extends SchemaComponent {
    Iterable<AttributeUse> getAttributeUses();

    boolean hasAttributeUses();

    SchemaWildcard getWildcard();
}
