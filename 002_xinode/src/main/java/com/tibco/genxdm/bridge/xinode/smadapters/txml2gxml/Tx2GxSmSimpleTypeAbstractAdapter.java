/*
 * Base for adapters that expose a TIBCO simple type as both a genxdm SimpleType and PrimeType.
 * Facets, patterns and enumerations are read lazily from SmSupport's effective facets and
 * enumeration values into cached collections on first query. Validation collapses whitespace,
 * checks the type's lexical facets against the string, compiles the string through the base atomic
 * type into a foreign atom named after this type, and then checks value facets against the first
 * compiled atom.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.NativeTypeAdapters;
import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.util.CollapseWhitespaceProcessor;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmTypeFacet;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.components.EnumerationDefinition;
import org.genxdm.xs.enums.DerivationMethod;
import org.genxdm.xs.enums.WhiteSpacePolicy;
import org.genxdm.xs.exceptions.DatatypeException;
import org.genxdm.xs.facets.Facet;
import org.genxdm.xs.facets.FacetKind;
import org.genxdm.xs.facets.Pattern;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.PrimeType;
import org.genxdm.xs.types.PrimeTypeKind;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.Type;

/**
 * A txml simple type maps to:<br>
 * <ul>
 * <li>org.genxdm.xs.types.AtomicType
 * </ul>
 */
public abstract class Tx2GxSmSimpleTypeAbstractAdapter extends
		Tx2GxSmTypeAdapter implements SimpleType, PrimeType {

    /**
     * Starts empty and is handed out directly by getFinal.
     */
    private final EnumSet<DerivationMethod> m_final = EnumSet.noneOf(DerivationMethod.class);
	/**
	 * Non-pattern facets keyed by FacetKind name; null until getFacetMap first runs.
	 */
	private HashMap<String, Facet> m_facets;
	/**
	 * Filled in the same pass as m_facets, so null here means that pass has not run yet.
	 */
	private HashMap<String, Pattern> m_patternFacets;
	/**
	 * Null until getEnumerationSet first runs; afterwards holds one adapter per effective
	 * enumeration value.
	 */
	private HashSet<EnumerationDefinition> m_enumerationFacets;

	public Tx2GxSmSimpleTypeAbstractAdapter(SmType component, Type baseType,
			SmAdapterCache cache) {
		super(component, baseType, cache);
	}

	/**
	 * Lazily builds the facet map; pattern facets are collected separately.
	 */
	protected HashMap<String, Facet> getFacetMap() {
		if (m_facets == null) {
			m_facets = new HashMap<String, Facet>();
			m_patternFacets = new HashMap<String, Pattern>();
			SmTypeFacet txmlFacet;
			String exName;

			// The cast assumes SmSupport hands back a HashMap with String keys.
			HashMap<String, SmTypeFacet> txmlFacets = (HashMap<String, SmTypeFacet>) SmSupport
					.getEffectiveFacets(getTxmlType());

			for (SmTypeFacet facet : txmlFacets.values()) {
				txmlFacet = (SmTypeFacet) facet;
				exName = txmlFacet.getName();
				// Pattern facets go to their own map keyed by facet name, so they never appear in
				// getFacets or getFacetOfKind. The others are keyed by their FacetKind's name.
				if (exName.equals(SmTypeFacet.FACET_PATTERN_NAME)) {
					// Every pattern facet goes under the same name key, so this map holds at most
					// one pattern adapter.
					m_patternFacets.put(exName, new Tx2GxSmPatternAdapter(
							txmlFacet));
				} else {
					final Facet gxFacet = new Tx2GxSmFacetAdapter(txmlFacet, getAdapterCache());
					// A second facet of the same kind would replace the first, so at most one
					// facet per kind is kept.
					m_facets.put(gxFacet.getKind().name(), gxFacet);
				}
			}
		}
		return m_facets;
	}

	/**
	 * Lazily builds the set of effective enumeration values.
	 */
	protected HashSet<EnumerationDefinition> getEnumerationSet() {
		if (m_enumerationFacets == null) {
			m_enumerationFacets = new HashSet<EnumerationDefinition>();

			// Each typed value can carry several atoms, and all of them go into a single
			// enumeration adapter.
			XmlTypedValue[] enums = SmSupport
					.getEffectiveEnumerationTypedValues(getTxmlType());

			for (XmlTypedValue typedValue : enums) {
				ArrayList<XmlAtomicValue> list = new ArrayList<XmlAtomicValue>(
						typedValue.size());
				for (int icnt = 0; icnt < typedValue.size(); icnt++) {
					list.add(typedValue.getAtom(icnt));
				}
				m_enumerationFacets
						.add(new Tx2GxSmEnumerationAdapter(list));
			}
		}
		return m_enumerationFacets;
	}

	protected HashMap<String, Pattern> getPatternMap() {
		if (m_patternFacets == null) {
			// the pattern facet(s) are being cached in a separate map
			// but still need to ensure processing is performed for getFacetMap
			getFacetMap();
		}
		return m_patternFacets;
	}

	public Iterable<EnumerationDefinition> getEnumerations() {
		return getEnumerationSet();
	}

	public Facet getFacetOfKind(FacetKind facetKind) {
		// Keys match how getFacetMap stored facets; patterns are never found here because they sit
		// in the separate map.
		return getFacetMap().get(facetKind.name());
	}

	@Override
	public Iterable<Facet> getFacets() {
		return getFacetMap().values();
	}

	public boolean hasEnumerations() {
		return !getEnumerationSet().isEmpty();
	}

	public Iterable<Pattern> getPatterns()
	{
		return getPatternMap().values();
	}

	public boolean hasFacetOfKind(FacetKind facetKind) {
		return getFacetMap().containsKey(facetKind.name());
	}

	public boolean hasFacets() {
		return !getFacetMap().isEmpty();
	}

	public boolean hasPatterns() {
		return !getPatternMap().isEmpty();
	}

	public NativeType getNativeType()
	{
		// The native type comes from the TIBCO type's atomic type, mapped through
		// NativeTypeAdapters; isID and isIDREF below both rely on it.
		return NativeTypeAdapters.getNativeType(((SmType)getTxComponent()).getAtomicType());
	}

	public SimpleType getNativeTypeDefinition()
	{
		return null;
	}

	public WhiteSpacePolicy getWhiteSpacePolicy() {
		return null;
	}

	public boolean isID() {
		return getNativeType() == NativeType.ID ? true : false;
	}

	public boolean isIDREF()
	{
		return getNativeType() == NativeType.IDREF ? true : false;
	}

	public boolean isIDREFS() {
		return false;
	}

	public boolean isListType() {
		// TIBCO XmlSchema provides no details
		return false;
	}

	public boolean isUnionType() {
		// TIBCO XmlSchema provides no details
		return false;
	}

	public String normalize(String initialValue) {
		// Every value has its whitespace collapsed; the whitespace policy, which is null here, is
		// not consulted.
		return CollapseWhitespaceProcessor.getInstance().process(initialValue);
	}


	public <A> List<A> validate(List<? extends A> value, AtomBridge<A> bridge)
			throws DatatypeException {
		// The atoms are turned into their canonical string and validated through the string path.
		String initialValue = bridge.getC14NString(value);
			return this.validate(initialValue, bridge);
	}

	public <A> List<A> validate(String initialValue, AtomBridge<A> bridge) throws DatatypeException {
		String normalizedValue = normalize(initialValue);
		return checkFacets(normalizedValue, null, bridge);
	}

	public <A> List<A> validate(String initialValue, PrefixResolver resolver,
			AtomBridge<A> bridge) throws DatatypeException {
		String normalizedValue = normalize(initialValue);
		return checkFacets(normalizedValue, resolver, bridge);
	}

	@SuppressWarnings("unchecked")
	protected <A> List<A> checkFacets(String normalizedValue, PrefixResolver resolver, AtomBridge<A> bridge)
			throws DatatypeException {
		List<A> actualValue;

		// lexical facets are checked first, value facets after compiling
		List<SmTypeFacet> valueFacets = null;
		// Only the facets declared on this TIBCO type are checked, not the effective facets held
		// in getFacetMap.
		Iterator it = ((SmType) getTxComponent()).getFacets();
		while (it.hasNext()) {
			SmTypeFacet facet = (SmTypeFacet) it.next();
			// Lexical facets judge the normalized string and fail before any compilation; value
			// facets are set aside until a typed value exists.
			if (facet.isLexicalFacet()) {
				if (!facet.isFacetValid(normalizedValue))
					throw new DatatypeException(normalizedValue, this);
			} else if (facet.isValueFacet()) {

				if (valueFacets == null) {
					valueFacets = new ArrayList<SmTypeFacet>();
				}
				valueFacets.add(facet);
			}
		}

		// With no resolver, the two-argument compile is used.
		if (resolver == null)
			actualValue = this.compile(normalizedValue, bridge);
		else
			actualValue = this.compile(normalizedValue, resolver, bridge);
		if (valueFacets != null) {
			for (SmTypeFacet v : valueFacets) {
				// Only the first compiled atom is tested, and the cast requires the bridge's atoms
				// to be XmlTypedValue instances, else a ClassCastException follows.
				if (!(v.isFacetValid((XmlTypedValue) actualValue.get(0)))) {
					throw new DatatypeException(normalizedValue, this);
				}
			}
		}
		return actualValue;
	}

	protected <A> List<A> compile(String initialValue, AtomBridge<A> bridge)
			throws DatatypeException {
		// Normalized only for the error message; the base type validates the original string.
		String normalizedValue = normalize(initialValue);
		try {
			// The base type must be atomic and yield exactly one atom; any other count raises
			// AssertionError.
			List<A> compiled = ((AtomicType)this.getBaseType()).validate(initialValue,bridge);
			   if (compiled.size() != 1) {
				   throw new AssertionError();
			   }
			   A baseAtom = compiled.get(0);
			   // Relabels the base atom with this type's name, so a value checked by the base type
			   // comes back typed as this derived type.
			   A thisAtom = bridge.makeForeignAtom(getName(), baseAtom);
			   return bridge.wrapAtom(thisAtom);
		} catch (DatatypeException e)
		{
			// update context
			throw new DatatypeException(normalizedValue, this, e);
		}
	}

	/**
	 * Only a QName needs the resolver; this default does not use it.
	 */
	protected <A> List<A> compile(String initialValue, PrefixResolver resolver, AtomBridge<A> bridge)
			throws DatatypeException {
		// The resolver is ignored and the plain compile runs.
		return compile(initialValue, bridge);
	}

	@Override
	public PrimeTypeKind getKind() {
		return null;
	}

	public boolean isChoice() {
		return false;
	}

	public boolean isNone() {
		return false;
	}

	public boolean subtype(PrimeType rhs) {
		return false;
	}

	public final Set<DerivationMethod> getFinal() {
		return m_final;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("Tx2GxSmSimpleTypeAdapter(")
				.append(this.getName().toString()).append(")").toString();
	}

}
