// Stand-in for org.genxdm.xs.components: this project's replacement, written from its callers.
package org.genxdm.xs.components;

import org.genxdm.xs.constraints.HasValueConstraint;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.SimpleType;

public interface AttributeDefinition extends SchemaDataComponent, HasValueConstraint, PrimeType {
    SimpleType getType();
}
