// Stand-in for org.genxdm.xs.enums: this project's replacement, written from its callers.
package org.genxdm.xs.enums;

public enum DerivationMethod {
    Extension, Restriction, List, Union, Substitution;

    public boolean isExtension() {
        return this == Extension;
    }

    public boolean isRestriction() {
        return this == Restriction;
    }

    public boolean isList() {
        return this == List;
    }

    public boolean isUnion() {
        return this == Union;
    }

    public boolean isSubstitution() {
        return this == Substitution;
    }
}
