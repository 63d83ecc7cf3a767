// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

/** xs:anyAtomicType. */
public interface AtomicUrType extends AtomicType {
    SimpleUrType getBaseType();
}
