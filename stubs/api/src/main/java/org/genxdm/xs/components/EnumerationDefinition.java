// Stand-in for org.genxdm.xs.components: this project's replacement, written from its callers.
package org.genxdm.xs.components;

import java.util.List;

import org.genxdm.typed.types.AtomBridge;

public interface EnumerationDefinition {
    <A> List<A> getValue(AtomBridge<A> bridge);
}
