/*
 * Immutable prefix-to-namespace pair: both parts are set once in the constructor, and neither may
 * be null.
 */
package com.tibco.genxdm.processor.xslt.compile;

import org.genxdm.exceptions.IllegalNullArgumentException;
import org.genxdm.names.NamespaceBinding;

final class TxNamespaceBindingImpl implements NamespaceBinding
{

	private final String prefix;

	private final String uri;

	/**
	 * Null is rejected here, so an empty string is the only way to express a default prefix or no
	 * namespace.
	 */
	TxNamespaceBindingImpl(final String prefix, final String uri)
	{
		this.prefix = IllegalNullArgumentException.check(prefix, "prefix");
		this.uri = IllegalNullArgumentException.check(uri, "uri");
	}

	public String getNamespaceURI()
	{
		return uri;
	}

	public String getPrefix()
	{
		return prefix;
	}

	@Override
	public String toString()
	{
		return prefix + " => " + uri.toString();
	}
}
