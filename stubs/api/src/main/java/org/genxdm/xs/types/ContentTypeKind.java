// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

public enum ContentTypeKind {
    Empty, Simple, ElementOnly, Mixed;

    public boolean isComplex() {
        return this == ElementOnly || this == Mixed;
    }
}
