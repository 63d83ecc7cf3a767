/*
 * Mutable holder for one output definition's serialization settings, implementing
 * SerializationProperties. Each value is a field with a getter and a setter, except the CDATA
 * section element list, which has no setter and is changed through the list its getter returns.
 */
package com.tibco.genxdm.processor.xslt;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.io.SerializationParams;
import org.genxdm.xslt.v20.SerializationProperties;

public final class SerializationPropertiesImpl implements SerializationProperties
{
	private QName name;

	private String version;

	private QName method;

	private String encoding;

	/**
	 * Kept as primitive booleans, so getIndent and getOmitXmlDecl never return null, even before
	 * any setter is called.
	 */
	private boolean indent;

	private boolean omitXmlDecl;

	private String docTypeSystem;

	private String docTypePublic;

	/**
	 * Starts empty; callers add names to the list returned by getCdataSectionElements.
	 */
	private List<QName> cdataSectionElements = new ArrayList<QName>();

	private String mediaType;

	private SerializationParams.Standalone standalone;

	public QName getName()
	{
		return name;
	}

	public void setName(QName name)
	{
		this.name = name;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public QName getMethod()
	{
		return method;
	}

	public void setMethod(QName method)
	{
		this.method = method;
	}

	public String getEncoding()
	{
		return encoding;
	}

	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	public Boolean getIndent()
	{
		return indent;
	}

	public void setIndent(Boolean indent)
	{
		// Null becomes false, so after this call "unset" and "false" can no longer be told apart.
		this.indent = indent == null ? false : indent;
	}

	public Boolean getOmitXmlDecl()
	{
		return omitXmlDecl;
	}

	public void setOmitXmlDecl(Boolean omitXmlDecl)
	{
		// Null maps to false, as in setIndent.
		this.omitXmlDecl = omitXmlDecl == null ? false : omitXmlDecl;
	}

	public String getDoctypeSystem()
	{
		return docTypeSystem;
	}

	public void setDoctypeSystem(String doctypeSystem)
	{
		this.docTypeSystem = doctypeSystem;
	}

	public String getDoctypePublic()
	{
		return docTypePublic;
	}

	public void setDoctypePublic(String docTypePublic)
	{
		this.docTypePublic = docTypePublic;
	}

	public List<QName> getCdataSectionElements()
	{
		return cdataSectionElements;
	}

	public String getMediaType()
	{
		return mediaType;
	}

	public void setMediaType(String mediaType)
	{
		this.mediaType = mediaType;
	}

    public SerializationParams.Standalone getStandalone()
    {
        return standalone;
    }

    public void setStandalone(SerializationParams.Standalone standalone)
    {
        this.standalone = standalone;
    }

}
