/*
 * Holds a named set of serialization properties as plain fields behind getters and setters. The
 * two doctype strings are set only together, through setDoctypes, and CDATA section elements build
 * up over repeated setter calls instead of being replaced. The normalization form and the escape,
 * content-type and undeclare flags have no setter in this class, so they keep their default null
 * or false. The character map starts empty and has no setter, so it changes only through the map
 * that getUseCharacterMaps returns.
 */
package com.tibco.genxdm.processor.xslt.serialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

import org.genxdm.io.SerializationParams;
import org.genxdm.xslt.v20.SerializationProperties;

public final class SerializationPropertiesImpl implements
		SerializationProperties {

	/**
	 * Identifies this property set; it is separate from the output method.
	 */
	private QName name;

	private QName method;
	private String version;
	private String encoding;
	private String docTypeSystem;
	private String docTypePublic;
	private String mediaType;
	private String normalizationForm;
	private SerializationParams.Standalone standalone;

	private boolean indent;

	private boolean omitXmlDecl;
	private boolean byteOrderMark;
	private boolean escapeURIAttributes;
	private boolean includeContentType;
	private boolean undeclarePrefixes;

	public QName getName() {
		return this.name;
	}

	public void setName(final QName name) {
		this.name = name;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(final String version) {
		this.version = version;
	}

	public QName getMethod() {
		return this.method;
	}

	public void setMethod(final QName method) {
		this.method = method;
	}

	public String getEncoding() {
		return this.encoding;
	}

	public void setEncoding(final String encoding) {
		this.encoding = encoding;
	}

	public boolean getIndent() {
		return this.indent;
	}

	public void setIndent(final boolean indent) {
		this.indent = indent;
	}

	@Deprecated
	public Boolean getOmitXmlDecl() {
		return getOmitXMLDeclaration();
	}

	public boolean getOmitXMLDeclaration() {
		return this.omitXmlDecl;
	}

	public void setOmitXMLDeclaration(final boolean omitXmlDecl) {
		this.omitXmlDecl = omitXmlDecl;
	}

	public String getDoctypeSystem() {
		return this.docTypeSystem;
	}

	public void setDoctypes(final String doctypePublic,
			final String doctypeSystem) {
		// Both values are overwritten together, so passing null for one clears it.
		this.docTypePublic = doctypePublic;
		this.docTypeSystem = doctypeSystem;
	}

	public String getDoctypePublic() {
		return this.docTypePublic;
	}

	public List<QName> getCDataSectionElements() {
		// Returns the list object itself, so changes made through it affect this property set.
		return this.cdataSectionElements;
	}

	// Appends the given elements; a null list clears the current ones.
	public void setCDataSectionElements(final List<QName> elements) {
		// Calls with [a] and then [b] leave [a, b], and duplicates are kept, so [a] twice gives
		// [a, a].
		if (elements != null) {
			for (final QName element : elements) {
				this.cdataSectionElements.add(element);
			}
		} else {
			this.cdataSectionElements.clear();
		}
	}

	public String getMediaType() {
		return this.mediaType;
	}

	public void setMediaType(final String mediaType) {
		this.mediaType = mediaType;
	}

	public SerializationParams.Standalone getStandalone() {
		return this.standalone;
	}

	public void setStandalone(final SerializationParams.Standalone standalone) {
		this.standalone = standalone;
	}

	public void setByteOrderMark(final boolean flag) {
		this.byteOrderMark = flag;
	}

	public void setNamespaceContextHints(final NamespaceContext hints) {
		// The only way to set hints; getNamespaceContextHints returns null until this is called.
		this.namespaceHints = hints;
	}

	public boolean getByteOrderMark() {
		return this.byteOrderMark;
	}

	public boolean getEscapeURIAttributes() {
		return this.escapeURIAttributes;
	}

	public boolean getIncludeContentType() {
		return this.includeContentType;
	}

	public NamespaceContext getNamespaceContextHints() {
		return this.namespaceHints;
	}

	public String getNormalizationForm() {
		return this.normalizationForm;
	}

	public boolean getUndeclarePrefixes() {
		return this.undeclarePrefixes;
	}

	public Map<Character, String> getUseCharacterMaps() {
		return this.useCharacterMaps;
	}

	/**
	 * Created with the object, so getCDataSectionElements never returns null and the setter can
	 * append at once.
	 */
	private List<QName> cdataSectionElements = new ArrayList<QName>();

	/**
	 * Starts empty and is returned as is by getUseCharacterMaps.
	 */
	private Map<Character, String> useCharacterMaps = new HashMap<Character, String>();

	private NamespaceContext namespaceHints;

}
