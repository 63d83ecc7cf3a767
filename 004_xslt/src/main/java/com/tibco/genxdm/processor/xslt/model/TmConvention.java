/*
 * Supplies XPath namespace defaults: the default for element and type names comes from the
 * constructor, while the default for function names is fixed to the standard XPath functions
 * namespace.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.xpath.v20.namespace.NamespaceConvention;
import org.genxdm.xpath.v20.namespace.XPathConstants;

class TmConvention implements NamespaceConvention, XPathConstants
{
	private final String m_defaultNamespaceForElementAndTypeNames;

	public TmConvention(final String defaultNamespaceForElementAndTypeNames)
	{
		// Stored as given, so whatever the caller passes, null included, is returned unchanged.
		m_defaultNamespaceForElementAndTypeNames = defaultNamespaceForElementAndTypeNames;
	}

	public String getDefaultNamespaceForElementAndTypeNames()
	{
		return m_defaultNamespaceForElementAndTypeNames;
	}

	public String getDefaultNamespaceForFunctionNames()
	{
		return "http://www.w3.org/2005/xpath-functions";
	}
}
