/*
 * Turns the read-only SerializationParams into a configurable object: one setter for each
 * parameter. An implementor such as SerializationFilter can be filled in by the caller, and its
 * own event handling then reads the values back through the getters.
 */
package com.tibco.genxdm.processor.xslt;

import java.util.Map;

import javax.xml.namespace.QName;

import org.genxdm.io.SerializationParams;

// Setters for the serialization parameters.
public interface SerializationParamsConfigure extends SerializationParams
{
	void setByteOrderMark(boolean byteOrderMark);
	
	void setCDataSectionElements(Iterable<QName> cdataSectionElements);

	void setDoctypePublic(String doctype);
	
	void setDoctypeSystem(String doctype);
	
	void setEncoding(String encoding);
	
	void setEscapeURIAttributes(boolean escapeURIAttributes);
	
	void setIncludeContentType(boolean includeContentType);
	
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
