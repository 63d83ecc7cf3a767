// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

/** xs:anySimpleType. */
public interface SimpleUrType extends SimpleType {
    ComplexUrType getBaseType();
}
