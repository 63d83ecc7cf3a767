// Stand-in for org.genxdm.xs.constraints: this project's replacement, written from its callers.
package org.genxdm.xs.constraints;

import java.util.List;

import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.exceptions.DatatypeException;
import org.genxdm.xs.types.SimpleType;

/** The default or fixed value of a declaration or attribute use. */
public final class ValueConstraint {
    public enum Kind {
        Default, Fixed;

        public boolean isDefault() {
            return this == Default;
        }

        public boolean isFixed() {
            return this == Fixed;
        }
    }

    private final Kind variety;
    private final SimpleType type;
    private final String lexicalForm;

    public ValueConstraint(Kind variety, SimpleType type, String lexicalForm) {
        this.variety = variety;
        this.type = type;
        this.lexicalForm = lexicalForm;
    }

    public Kind getVariety() {
        return variety;
    }

    public String getLexicalForm() {
        return lexicalForm;
    }

    /** The value as atoms of the given bridge, checked against the type. */
    public <A> List<A> getValue(AtomBridge<A> bridge) {
        try {
            return type.validate(lexicalForm, bridge);
        } catch (DatatypeException e) {
            throw new IllegalStateException(e);
        }
    }
}
