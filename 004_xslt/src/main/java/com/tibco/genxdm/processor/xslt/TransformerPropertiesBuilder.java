/*
 * Maps SerializationParams setters onto a java.util.Properties object keyed by the JAXP OutputKeys
 * names, with literal keys for the options OutputKeys does not define. Setters go through an
 * overloaded setProperty that stores strings as they are, QNames by toString and Booleans as "yes"
 * or "no", and removes the key when given null. Several setters throw
 * UnsupportedOperationException, two do nothing, and every getter except getVersion returns a
 * fixed false or null instead of reading the properties.
 */
package com.tibco.genxdm.processor.xslt;

import java.util.Map;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.transform.OutputKeys;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.SerializationParams;
import org.genxdm.typed.types.Emulation;

final class TransformerPropertiesBuilder implements SerializationParams
{
	/**
	 * The caller's object, written to directly; no copy is made.
	 */
	private final Properties m_props;

	public TransformerPropertiesBuilder(final Properties props)
	{
		m_props = props;
	}

	/**
	 * Returns the previous value, or the removed one on null; no caller in this class uses the
	 * result.
	 */
	private Object setProperty(final String key, final String value)
	{
		if (null != value)
		{
			return m_props.setProperty(key, value);
		}
		else
		{
			return m_props.remove(key);
		}
	}

	private Object getProperty(final String key)
	{
		return m_props.getProperty(key);
	}

	private Object setProperty(final String key, final QName value)
	{
		if (null != value)
		{
			// QName.toString gives {namespace}local, or just the local part when there is no
			// namespace, so a method of xml is stored as xml.
			return m_props.setProperty(key, value.toString());
		}
		else
		{
			return m_props.remove(key);
		}
	}

	private Object setProperty(final String key, final Boolean value)
	{
		if (null != value)
		{
			// Unboxing happens only after the null test; the primitive-boolean setters reach this
			// overload through boxing, so their keys are always set and never removed.
			return m_props.setProperty(key, value ? "yes" : "no");
		}
		else
		{
			return m_props.remove(key);
		}
	}

	public void setByteOrderMark(final boolean byteOrderMark)
	{
	}

	public void setMethod(final QName method)
	{
		setProperty(OutputKeys.METHOD, method);
	}

	public String getVersion()
	{
		return (String) getProperty(OutputKeys.VERSION);
	}

	public void setVersion(final String version)
	{
		setProperty(OutputKeys.VERSION, version);
	}

	/**
	 * Unlike the other string setters, a null encoding is refused rather than clearing the key.
	 */
	public void setEncoding(final String xmlEncoding)
	{
		PreCondition.assertArgumentNotNull(xmlEncoding, "xmlEncoding");
		setProperty(OutputKeys.ENCODING, xmlEncoding);
	}

	public void setOmitXmlDeclaration(final boolean omitXmlDeclaration)
	{
		setProperty(OutputKeys.OMIT_XML_DECLARATION, omitXmlDeclaration);
	}

	public void setStandalone(final Boolean standalone)
	{
		setProperty(OutputKeys.STANDALONE, standalone);
	}

	public void setDoctypeSystem(final String systemId)
	{
		setProperty(OutputKeys.DOCTYPE_SYSTEM, systemId);
	}

	public void setDoctypePublic(final String publicId)
	{
		setProperty(OutputKeys.DOCTYPE_PUBLIC, publicId);
	}

	/**
	 * Example: names {urn:a}x and y give "{urn:a}x y". A null or empty array removes the key
	 * instead of storing an empty string.
	 */
	public void setCDataSectionElements(final QName[] cdataSectionElementNames)
	{
		if ((null != cdataSectionElementNames) && (cdataSectionElementNames.length > 0))
		{
			final StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < cdataSectionElementNames.length; i++)
			{
				if (i > 0)
				{
					buffer.append(" ");
				}
				buffer.append(cdataSectionElementNames[i].toString());
			}

			m_props.setProperty(OutputKeys.CDATA_SECTION_ELEMENTS, buffer.toString());
		}
		else
		{
			m_props.remove(OutputKeys.CDATA_SECTION_ELEMENTS);
		}
	}

	public void setIndent(final boolean indent)
	{
		setProperty(OutputKeys.INDENT, indent);
	}

	public void setIncludeContentType(final boolean includeContentType)
	{
		// include-content-type, normalize-unicode and escape-uri-attributes use literal keys
		// because OutputKeys has no constants for them.
		setProperty("include-content-type", includeContentType);
	}

	public void setIndentChars(final String indentChars)
	{
		throw new UnsupportedOperationException("indent-chars");
	}

	public void setMediaType(final String mediaType)
	{
		setProperty(OutputKeys.MEDIA_TYPE, mediaType);
	}

	public void setNormalizeUnicode(final boolean normalizeUnicode)
	{
		setProperty("normalize-unicode", normalizeUnicode);
	}

	public void setEscapeURIAttributes(final boolean escapeUriAttributes)
	{
		setProperty("escape-uri-attributes", escapeUriAttributes);
	}

	public void setNamespaceMappingPreference(final String uri, final String prefix)
	{
		throw new UnsupportedOperationException("namespace-mapping-preference");
	}

	public void setOrderPrefixMappings(final boolean orderPrefixMappings)
	{
		throw new UnsupportedOperationException("order-prefix-mappings");
	}

	public void setPrefixRewriting(final boolean prefixRewriting)
	{
		throw new UnsupportedOperationException("prefix-rewriting");
	}

	public void setUndeclarePrefixes(final boolean undeclarePrefixes)
	{
		// Do nothing.
	}

	public void setEmulation(final Emulation emulation)
	{
		throw new UnsupportedOperationException("emulation");
	}

	public void setNamespaceFixupSeed(final String seed)
	{
		throw new UnsupportedOperationException("set-namespace-fixup-seed");
	}

	public void setAbbreviateEmptyXmlTags(final boolean abbreviate)
	{
		throw new UnsupportedOperationException("abbreviate-empty-xml-tags");
	}

	/**
	 * A fixed value; m_props is not consulted, and the getters that follow work the same way.
	 */
	public boolean getByteOrderMark()
	{
		return false;
	}

	public Iterable<QName> getCDataSectionElements()
	{
		return null;
	}

	public String getDoctypePublic()
	{
		return null;
	}

	public String getDoctypeSystem()
	{
		return null;
	}

	public String getEncoding()
	{
		return null;
	}

	public boolean getEscapeURIAttributes()
	{
		return false;
	}

	public boolean getIncludeContentType()
	{
		return false;
	}

	public boolean getIndent()
	{
		return false;
	}

	public String getMediaType()
	{
		return null;
	}

	public QName getMethod()
	{
		return null;
	}

	public String getNormalizationForm()
	{
		return null;
	}

	public boolean getOmitXMLDeclaration()
	{
		return false;
	}

	public Standalone getStandalone()
	{
		return null;
	}

	public boolean getUndeclarePrefixes()
	{
		return false;
	}

	public Map<Character, String> getUseCharacterMaps()
	{
		return null;
	}
}
