/*
 * Adds a setter for each of its serialization parameters to the SerializationParams getters, so an
 * object such as SerializationFilter can be configured and then read back through one type.
 */
package com.tibco.genxdm.processor.xslt.serialize;

import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.io.SerializationParams;

public interface SerializationParamsConfigure extends SerializationParams {

	void setByteOrderMark(boolean byteOrderMark);

	void setCDataSectionElements(Iterable<QName> cdataSectionElements);

	void setDoctypePublic(String doctype);

	void setDoctypeSystem(String doctype);

	void setEncoding(String encoding);

	void setEscapeURIAttributes(boolean esapeURIAttributes);

	void setIncludeContentType(boolean includeContentType);

	/**
	 * SerializationFilter needs this set before any events are sent, since its indentation stack
	 * depends on the value staying fixed.
	 */
	void setIndent(boolean indent);

	void setMediaType(String mediaType);

	void setMethod(QName method);

	void setNormalizationForm(String normalizationForm);

	void setOmitXMLDeclaration(boolean omitXMLDeclaration);

	void setStandalone(Standalone standalone);

	void setUndeclarePrefixes(boolean undeclarePrefixes);

	void setUseCharacterMaps(Map<Character, String> useCharacterMaps);

	void setVersion(String version);

}
