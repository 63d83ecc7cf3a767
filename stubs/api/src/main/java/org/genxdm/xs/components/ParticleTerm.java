// Stand-in for org.genxdm.xs.components: this project's replacement, written from its callers.
package org.genxdm.xs.components;

/** What a particle holds: an element declaration, a model group or a wildcard. */
public interface ParticleTerm extends SchemaComponent {
}
