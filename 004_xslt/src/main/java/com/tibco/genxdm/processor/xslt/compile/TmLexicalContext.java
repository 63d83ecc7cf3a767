/*
 * Immutable lexical context for a stylesheet node, holding a base URI, a line and a column.
 * Prefix-to-namespace and namespace-to-prefix lookups are delegated to the two resolvers it is
 * given. Whitespace preservation, public id and system id are not held, and asking for them throws
 * UnsupportedOperationException.
 */
package com.tibco.genxdm.processor.xslt.compile;

import java.net.URI;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.names.NamespaceResolver;
import org.genxdm.names.PrefixResolver;
import org.genxdm.xslt.v20.LexicalContext;

final class TmLexicalContext implements LexicalContext
{
	private final PrefixResolver m_p2n;

	private final NamespaceResolver m_n2p;

	private final URI m_baseURI;

	/**
	 * TmXmlBridge always passes -1 here and for the column.
	 */
	private final int m_lineNumber;

	private final int m_columnNumber;

	public TmLexicalContext(final PrefixResolver p2n, final NamespaceResolver n2p, final URI baseURI, final int lineNumber, final int columnNumber)
	{
		this.m_p2n = p2n;
		this.m_n2p = n2p;
		this.m_baseURI = baseURI;
		this.m_lineNumber = lineNumber;
		this.m_columnNumber = columnNumber;
	}

	public URI getBaseURI()
	{
		return this.m_baseURI;
	}

	public boolean getPreserveWhitespace()
	{
		throw new UnsupportedOperationException();
	}

	public String getNamespace(final String prefix)
	{
		// A null prefix is rejected before it reaches the resolver.
		PreCondition.assertArgumentNotNull(prefix);
		return this.m_p2n.getNamespace(prefix);
	}

	public String getPrefix(final String namespaceURI, final String prefixHint, final boolean mayUseDefaultMapping)
	{
		PreCondition.assertArgumentNotNull(namespaceURI);
		// The hint must be non-null here, even though TmNamespaceResolver itself accepts a null
		// hint.
		PreCondition.assertArgumentNotNull(prefixHint);
		return this.m_n2p.getPrefix(namespaceURI, prefixHint, mayUseDefaultMapping);
	}

	public int getColumnNumber()
	{
		return this.m_columnNumber;
	}

	public int getLineNumber()
	{
		return this.m_lineNumber;
	}

	public String getPublicId()
	{
		throw new UnsupportedOperationException();
	}

	public String getSystemId()
	{
		throw new UnsupportedOperationException();
	}
}
