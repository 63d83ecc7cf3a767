/*
 * Stores an immutable prefix-to-URI pair, rejecting a null prefix or URI at construction through
 * PreCondition.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;

final class TmNamespaceBindingImpl implements TmNamespaceBinding
{
	private final String prefix;
	private final String uri;
	
	public TmNamespaceBindingImpl(String prefix, String uri)
	{
		this.prefix = (String) PreCondition.assertArgumentNotNull(prefix, "prefix");
		this.uri = (String) PreCondition.assertArgumentNotNull(uri, "uri");
	}

	@Override
	public String getNamespaceURI()
	{
		return uri;
	}

	@Override
	public String getPrefix()
	{
		return prefix;
	}

	@Override
	public String toString()
	{
		// Renders as prefix, arrow, URI: prefix "a" with URI "u" gives "a => u".
		return new StringBuilder(prefix).append(" => ").append(uri).toString();
	}
}
