// Stand-in for org.genxdm.xs.components: this project's replacement, written from its callers.
package org.genxdm.xs.components;

import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.Type;

/** An element or attribute declaration. */
public interface SchemaDataComponent extends SchemaComponent, PrimeType {
    Type getType();
}
