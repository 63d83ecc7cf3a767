package com.tibco.genxdm.bridge.txdm.datamodel;

/**
 * An interface for modeling the attribute specials.
 */
public interface SpecialAttributes {
	/**
	 * Return true if this attribute has the expanded name of xml:base.
	 */
	boolean isXMLBase();

	/**
	 * Return true if this attribute has the expanded name of xml:lang.
	 */
	boolean isXMLLang();

	/**
	 * Return true if this attribute has the expanded name of xml:space.
	 */
	boolean isXMLSpace();

	/**
	 * Return true if this attribute is heritable.
	 */
	boolean isHeritable();

	/**
	 * Return true if this attribute has the expanded name of xml:id.
	 */
	boolean isXMLId();

	/**
	 * Return true if this attribute has the expanded name of xsi:nil.
	 */
	boolean isXSINil();

	/**
	 * Return true if this attribute has the expanded name of xsi:type.
	 */
	boolean isXSIType();

	/**
	 * Return true if this attribute has the expanded name of
	 * xsi:noNamespaceSchemaLocation.
	 */
	boolean isXSINoNamespaceSchemaLocation();

	/**
	 * Return true if this attribute has the expanded name of xsi:schemaLocation.
	 */
	boolean isXSISchemaLocation();
}
