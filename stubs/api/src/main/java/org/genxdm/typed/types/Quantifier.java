// Stand-in for org.genxdm.typed.types: this project's replacement, written from its callers.
package org.genxdm.typed.types;

public enum Quantifier {
    NONE, EMPTY, EXACTLY_ONE, OPTIONAL, ONE_OR_MORE, ZERO_OR_MORE;

    public boolean isOptional() {
        return this == EMPTY || this == OPTIONAL || this == ZERO_OR_MORE;
    }

    public boolean isMany() {
        return this == ONE_OR_MORE || this == ZERO_OR_MORE;
    }
}
