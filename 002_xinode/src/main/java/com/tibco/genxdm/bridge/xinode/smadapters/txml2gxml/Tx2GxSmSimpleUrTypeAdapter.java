/*
 * Represents the simple ur-type on top of a TIBCO type. Its base type is the complex ur-type from
 * the cache, its native type is ANY_SIMPLE_TYPE, whitespace is preserved, and normalize returns
 * the input unchanged. The facet, pattern and enumeration getters throw AssertionError with the
 * type name, while the matching has-queries answer false, so callers must test before fetching.
 * Derivation checks answer false; prime, quantifier, kind and scope extent are null, and accept
 * does nothing.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.schema.SmType;

import java.util.Set;

import org.genxdm.typed.types.Quantifier;
import org.genxdm.xs.components.EnumerationDefinition;
import org.genxdm.xs.enums.DerivationMethod;
import org.genxdm.xs.enums.ScopeExtent;
import org.genxdm.xs.enums.WhiteSpacePolicy;
import org.genxdm.xs.facets.Facet;
import org.genxdm.xs.facets.FacetKind;
import org.genxdm.xs.facets.Pattern;
import org.genxdm.xs.types.ComplexUrType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.PrimeTypeKind;
import org.genxdm.xs.types.SequenceTypeVisitor;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.SimpleUrType;
import org.genxdm.xs.types.Type;

/**
 * The txml simple ur-type maps to:<br>
 * <ul>
 * <li>org.genxdm.xs.types.SimpleUrType
 * </ul>
 */
public class Tx2GxSmSimpleUrTypeAdapter extends Tx2GxSmSimpleTypeAbstractAdapter
		implements SimpleUrType {

	public Tx2GxSmSimpleUrTypeAdapter(SmType component,
			SmAdapterCache cache) {
		// A null base type is passed up; getBaseType below supplies it from the cache instead.
		super(component, null, cache);
	}

	public ComplexUrType getBaseType() {
		return getAdapterCache().getComplexUrType();
	}

	@Override
	public Iterable<EnumerationDefinition> getEnumerations() {
            // Reaching this is treated as a broken invariant, since hasEnumerations answers false.
            throw new AssertionError(this.getName());
	}

	public Facet getFacetOfKind(FacetKind facetKind) {
            throw new AssertionError(this.getName());
	}

	public Iterable<Facet> getFacets() {
            throw new AssertionError(this.getName());
	}

	@Override
	public NativeType getNativeType() {
		return NativeType.ANY_SIMPLE_TYPE;
	}

	@Override
	public SimpleType getNativeTypeDefinition() {
		// Acts as its own native definition, where the parent returns null.
		return this;
	}

	public Iterable<Pattern> getPatterns() {
            throw new AssertionError(this.getName());
	}

	@Override
	public WhiteSpacePolicy getWhiteSpacePolicy() {
		// PRESERVE agrees with normalize below, which leaves the input untouched.
		return WhiteSpacePolicy.PRESERVE;
	}

	@Override
	public boolean hasEnumerations() {
		return false;
	}

	public boolean hasFacetOfKind(FacetKind facetKind) {
		return false;
	}

	public boolean hasFacets() {
		return false;
	}

	public boolean hasPatterns() {
		return false;
	}

	@Override
	public boolean isAtomicType() {
		return false;
	}

	public boolean isID() {
		return false;
	}

	@Override
	public boolean isIDREF() {
		return false;
	}

	@Override
	public boolean isIDREFS()
	{
		return false;
	}

	@Override
	public boolean isListType() {
		return false;
	}

	@Override
	public boolean isUnionType() {
		return false;
	}

	@Override
	public String normalize(String initialValue) {
		// Unlike the parent, no whitespace is collapsed, so validation sees the raw string.
		return initialValue;
	}

	public boolean derivedFrom(String namespace, String name,
			Set<DerivationMethod> derivationMethods) {
		return false;
	}

	public boolean derivedFromType(Type ancestorType,
			Set<DerivationMethod> derivationMethods) {
		return false;
	}

	public DerivationMethod getDerivationMethod() {
		// Restriction is reported even though derivedFrom and derivedFromType answer false for
		// every ancestor.
		return DerivationMethod.Restriction;
	}

	public String getLocalName() {
		// Local name and namespace are both split out of the QName from getName.
		return getName().getLocalPart();
	}

	public String getTargetNamespace() {

		return getName().getNamespaceURI();
	}

	public boolean isAbstract() {
		return getTxmlType().isAbstract();
	}

	public boolean isAnonymous() {
		return false;
	}

	public boolean isAtomicUrType() {
		return false;
	}

	public boolean isComplexUrType() {
		return false;
	}

	public boolean isFinal(DerivationMethod derivation) {
		// No derivation method is final for this type.
		return false;
	}

	public boolean isNative()
	{
		return true;
	}

	public boolean isSimpleUrType()
	{
		return true;
	}

	@Override
	public ScopeExtent getScopeExtent() {
		return null;
	}

	/**
	 * The visitor is never called back for this type.
	 */
	public void accept(SequenceTypeVisitor visitor) {
	}

	@Override
	public PrimeType prime() {
		return null;
	}

	public Quantifier quantifier() {
		return null;
	}

	@Override
	public PrimeTypeKind getKind() {
		return null;
	}

	@Override
	public boolean isChoice() {
		return false;
	}

	@Override
	public boolean isNone() {
		return false;
	}

	@Override
	public boolean subtype(PrimeType rhs) {
		return false;
	}

}
