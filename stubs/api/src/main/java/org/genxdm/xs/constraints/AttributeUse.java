// Stand-in for org.genxdm.xs.constraints: this project's replacement, written from its callers.
package org.genxdm.xs.constraints;

import org.genxdm.xs.components.AttributeDefinition;

public interface AttributeUse extends HasValueConstraint {
    AttributeDefinition getAttribute();

    boolean isRequired();
}
