/*
 * Holds an immutable namespace URI and local name pair for a name test, returned unchanged by its
 * two getters.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.xslt.v20.model.TmNameTest;

final class TmNameTestImpl implements TmNameTest
{
	private final String m_uri;
	private final String m_localName;
	
	public TmNameTestImpl(final String uri, final String localName)
	{
		m_uri = uri;
		m_localName = localName;
	}
	
	public String getNamespacePart()
	{
		return m_uri;
	}

	public String getLocalPart()
	{
		return m_localName;
	}
}
