// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

import java.util.List;

import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.components.EnumerationDefinition;
import org.genxdm.xs.enums.WhiteSpacePolicy;
import org.genxdm.xs.exceptions.DatatypeException;
import org.genxdm.xs.facets.Facet;
import org.genxdm.xs.facets.FacetKind;
import org.genxdm.xs.facets.Pattern;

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

    boolean hasFacets();

    Facet getFacetOfKind(FacetKind kind);

    boolean hasFacetOfKind(FacetKind kind);

    Iterable<EnumerationDefinition> getEnumerations();

    boolean hasEnumerations();

    Iterable<Pattern> getPatterns();

    boolean hasPatterns();

    <A> List<A> validate(String initialValue, AtomBridge<A> bridge) throws DatatypeException;

    <A> List<A> validate(String initialValue, PrefixResolver resolver, AtomBridge<A> bridge) throws DatatypeException;

    <A> List<A> validate(List<? extends A> value, AtomBridge<A> bridge) throws DatatypeException;
}
