// Stand-in for org.genxdm.xs.components: this project's replacement, written from its callers.
package org.genxdm.xs.components;

public enum ComponentKind {
    ATTRIBUTE(false), ATTRIBUTE_GROUP(false), COMPLEX_TYPE(true), ELEMENT(false), IDENTITY_CONSTRAINT(false), MODEL_GROUP(false), NOTATION(false),
    SIMPLE_TYPE(true);

    /** Whether a component of this kind may lack a name of its own (its name then generated). */
    public final boolean canBeAnonymous;

    private ComponentKind(boolean canBeAnonymous) {
        this.canBeAnonymous = canBeAnonymous;
    }
}
