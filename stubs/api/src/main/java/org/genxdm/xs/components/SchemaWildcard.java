// Stand-in for org.genxdm.xs.components: this project's replacement, written from its callers.
package org.genxdm.xs.components;

public interface SchemaWildcard extends ParticleTerm {
}
