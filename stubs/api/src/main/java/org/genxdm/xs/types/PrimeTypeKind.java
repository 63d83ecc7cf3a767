// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

public enum PrimeTypeKind {
    ATOM, NONE, EMPTY, CHOICE, ITEM, NODE, ANY_TYPE, ANY_SIMPLE_TYPE, ANY_ATOMIC_TYPE, COMPLEX, DOCUMENT, ELEMENT, SCHEMA_ELEMENT,
    ATTRIBUTE, SCHEMA_ATTRIBUTE, TEXT, COMMENT, PROCESSING_INSTRUCTION, NAMESPACE
}
