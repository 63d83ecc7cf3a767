/*
 * A pair made of a namespace prefix and a URI. The constructor sets both, there are no setters,
 * and the two getters only read them.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.xslt.v20.model.literal.TmLiteralResultElementNamespace;

final class TmLiteralResultElementNamespaceImpl implements TmLiteralResultElementNamespace
{

	private String m_prefix;
	private String m_uri;
	
	public TmLiteralResultElementNamespaceImpl(String prefix, String uri)
	{
		super();
		this.m_prefix = prefix;
		this.m_uri = uri;
	}

	public String getPrefix()
	{
		return m_prefix;
	}

	public String getNamespaceURI()
	{
		return m_uri;
	}

}
