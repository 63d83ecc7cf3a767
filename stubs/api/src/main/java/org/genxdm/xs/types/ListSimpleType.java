// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

public interface ListSimpleType extends SimpleType {
}
