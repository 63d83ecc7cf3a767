// Stand-in for org.genxdm.bridgekit.xs: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Quantifier;
import org.genxdm.xs.components.EnumerationDefinition;
import org.genxdm.xs.enums.WhiteSpacePolicy;
import org.genxdm.xs.exceptions.DatatypeException;
import org.genxdm.xs.facets.Facet;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.AtomicUrType;
import org.genxdm.xs.types.ComplexUrType;
import org.genxdm.xs.types.ListSimpleType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.PrimeTypeKind;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.SimpleUrType;

/** A built-in simple type: its values are checked by the atom bridge's lexical rules for the native type. */
class BuiltInSimpleType extends BuiltInType implements SimpleType {
    final NativeType nativeType;

    BuiltInSimpleType(NativeType nativeType) {
        super(nativeType.toQName());
        this.nativeType = nativeType;
    }

    public NativeType getNativeType() {
        return nativeType;
    }

    public SimpleType getNativeTypeDefinition() {
        return this;
    }

    public PrimeTypeKind getKind() {
        return PrimeTypeKind.ANY_SIMPLE_TYPE;
    }

    public WhiteSpacePolicy getWhiteSpacePolicy() {
        if (nativeType == NativeType.STRING || nativeType == NativeType.UNTYPED_ATOMIC || nativeType == NativeType.ANY_SIMPLE_TYPE
                || nativeType == NativeType.ANY_ATOMIC_TYPE) {
            return WhiteSpacePolicy.PRESERVE;
        }
        return nativeType == NativeType.NORMALIZED_STRING ? WhiteSpacePolicy.REPLACE : WhiteSpacePolicy.COLLAPSE;
    }

    public String normalize(String initialValue) {
        return getWhiteSpacePolicy().apply(initialValue);
    }

    public boolean isListType() {
        return false;
    }

    public boolean isUnionType() {
        return false;
    }

    public boolean isID() {
        return nativeType == NativeType.ID;
    }

    public boolean isIDREF() {
        return nativeType == NativeType.IDREF;
    }

    public boolean isIDREFS() {
        return nativeType == NativeType.IDREFS;
    }

    /**
     * No built-in here reports facets, though XML Schema gives derived built-ins such as xs:byte
     * constraining facets like minInclusive and maxInclusive; values are checked only through the
     * atom bridge's lexical rules in validate.
     */
    public Iterable<Facet> getFacets() {
        return Collections.emptyList();
    }

    public Iterable<EnumerationDefinition> getEnumerations() {
        return Collections.emptyList();
    }

    public boolean hasEnumerations() {
        return false;
    }

    public <A> List<A> validate(String initialValue, AtomBridge<A> bridge) throws DatatypeException {
        return validate(initialValue, null, bridge);
    }

    public <A> List<A> validate(String initialValue, PrefixResolver resolver, AtomBridge<A> bridge) throws DatatypeException {
        try {
            return bridge.wrapAtom(bridge.compile(normalize(initialValue), nativeType, resolver));
        } catch (AtomCastException e) {
            throw new DatatypeException(initialValue, this, e);
        }
    }

    /** An atomic built-in. */
    static class Atomic extends BuiltInSimpleType implements AtomicType {
        Atomic(NativeType nativeType) {
            super(nativeType);
        }

        @Override
        public AtomicType getNativeTypeDefinition() {
            return this;
        }

        @Override
        public AtomicType prime() {
            return this;
        }

        @Override
        public boolean isAtomicType() {
            return true;
        }

        @Override
        public PrimeTypeKind getKind() {
            return PrimeTypeKind.ATOM;
        }
    }

    /** xs:anyAtomicType. */
    static final class AtomicUr extends Atomic implements AtomicUrType {
        AtomicUr() {
            super(NativeType.ANY_ATOMIC_TYPE);
        }

        @Override
        public SimpleUrType getBaseType() {
            return (SimpleUrType) base;
        }

        @Override
        public boolean isAtomicUrType() {
            return true;
        }

        @Override
        public PrimeTypeKind getKind() {
            return PrimeTypeKind.ANY_ATOMIC_TYPE;
        }
    }

    /** xs:anySimpleType. */
    static final class SimpleUr extends BuiltInSimpleType implements SimpleUrType {
        SimpleUr() {
            super(NativeType.ANY_SIMPLE_TYPE);
        }

        @Override
        public ComplexUrType getBaseType() {
            return (ComplexUrType) base;
        }

        @Override
        public boolean isSimpleUrType() {
            return true;
        }
    }

    /** NMTOKENS, IDREFS, ENTITIES: a space-separated list of items. */
    static final class ListOf extends BuiltInSimpleType implements ListSimpleType {
        private final SimpleType itemType;

        ListOf(NativeType nativeType, SimpleType itemType) {
            super(nativeType);
            this.itemType = itemType;
        }

        @Override
        public boolean isListType() {
            return true;
        }

        @Override
        public PrimeType prime() {
            return itemType;
        }

        @Override
        public Quantifier quantifier() {
            return Quantifier.ZERO_OR_MORE;
        }

        @Override
        public <A> List<A> validate(String initialValue, PrefixResolver resolver, AtomBridge<A> bridge) throws DatatypeException {
            final String value = normalize(initialValue);
            final List<A> atoms = new ArrayList<A>();
            for (final String item : value.isEmpty() ? new String[0] : value.split(" ")) {
                atoms.addAll(itemType.validate(item, resolver, bridge));
            }
            if (atoms.isEmpty()) {
                throw new DatatypeException(initialValue, this);
            }
            return atoms;
        }
    }
}
