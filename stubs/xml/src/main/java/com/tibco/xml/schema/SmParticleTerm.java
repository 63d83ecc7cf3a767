// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

/** What a particle holds: an element, a model group or a wildcard. */
public interface SmParticleTerm extends SmComponent {
}
