// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

import java.util.List;

import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.components.EnumerationDefinition;
import org.genxdm.xs.enums.WhiteSpacePolicy;
import org.genxdm.xs.exceptions.DatatypeException;
import org.genxdm.xs.facets.Facet;

public interface SimpleType extends Type, PrimeType {
    NativeType getNativeType();

    /** The built-in type this one derives from. */
    SimpleType getNativeTypeDefinition();

    WhiteSpacePolicy getWhiteSpacePolicy();

    String normalize(String initialValue);

    boolean isListType();

    boolean isUnionType();

    boolean isID();

    boolean isIDREF();

    boolean isIDREFS();

    Iterable<Facet> getFacets();

    Iterable<EnumerationDefinition> getEnumerations();

    boolean hasEnumerations();

    <A> List<A> validate(String initialValue, AtomBridge<A> bridge) throws DatatypeException;

    <A> List<A> validate(String initialValue, PrefixResolver resolver, AtomBridge<A> bridge) throws DatatypeException;
}
