// Stand-in for org.genxdm.xs.constraints: this project's replacement, written from its callers.
package org.genxdm.xs.constraints;

public enum IdentityConstraintKind {
    Key, KeyRef, Unique;

    public boolean isKey() {
        return this == Key;
    }

    public boolean isKeyRef() {
        return this == KeyRef;
    }

    public boolean isUnique() {
        return this == Unique;
    }
}
