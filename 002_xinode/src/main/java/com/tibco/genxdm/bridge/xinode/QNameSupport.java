/*
 * Helpers that turn namespace, prefix and local names into text. format and castQNameToString join
 * a prefix and a local name with a colon unless the prefix is empty. getPrefix and getLocalName
 * split a lexical name at its first colon. getDisplayName maps well-known namespaces to fixed
 * prefixes and writes any other namespace in braces.
 */
package com.tibco.genxdm.bridge.xinode;

import javax.xml.namespace.QName;

public final class QNameSupport {

	public static <S>  String format(String prefix, S localName) {
	    if (prefix.equals("")) {
	        return localName.toString();
	    }
	    final StringBuilder sb = new StringBuilder(prefix.length() + localName.toString().length() + 1);
	    return sb.append(prefix).append(":").append(localName).toString();
	}

	public static String castQNameToString(final QName name)
	{
	    return castQNameToString(name.getLocalPart(), name.getPrefix());
	}

	public static String castQNameToString(final String localName, final String prefixHint)
	{
	    // An empty prefix hint gives just the local name: ("a", "") gives "a", while ("a", "p")
	    // gives "p:a".
	    if (prefixHint.length() > 0)
	    {
	        return prefixHint.concat(":").concat(localName);
	    }

	    return localName;
	}

	public static String getPrefix(final String qualifiedName)
	{
	    int index = qualifiedName.indexOf(':');


	    if (index == -1)
	    {
	        return "";
	    }

	    return qualifiedName.substring(0, index);
	}

	public static String getLocalName(final String qualifiedName)
	{
	    // With no colon indexOf returns -1, so substring(0) returns the whole name; "p:a" gives
	    // "a".
	    int index = qualifiedName.indexOf(":");

	    return qualifiedName.substring(index + 1);
	}

	public static String getDisplayName(final QName name)
	{
	    return getDisplayName(name.getNamespaceURI(), name.getLocalPart());
	}

	public static String getDisplayName(final String namespaceUri, final String localName)
	{
	    // The checks run in order: the functions, schema, error, datatypes, XSLT and
	    // custom-functions namespaces each get a fixed prefix, so the XML Schema namespace with
	    // "string" gives xs:string.
	    if (isLikeXPathFunctionsNamespace(namespaceUri))
	    {
	        return "fn".concat(":").concat(localName);
	    }
	    if ("http://www.w3.org/2001/XMLSchema".equals(namespaceUri))
	    {
	        return "xs".concat(":").concat(localName);
	    }
	    if ("http://www.w3.org/2005/xqt-errors".equals(namespaceUri))
	    {
	        return "err".concat(":").concat(localName);
	    }
	    if (isLikeXPathDatatypesNamespace(namespaceUri))
	    {
	        return "xdt".concat(":").concat(localName);
	    }
	    if ("http://www.w3.org/1999/XSL/Transform".equals(namespaceUri))
	    {
	        return "xsl".concat(":").concat(localName);
	    }
	    if ("http://www.apache.com/bw/xslt/custom-functions".equals(namespaceUri))
	    {
	        return "tibfn".concat(":").concat(localName);
	    }
	    // Any other non-empty URI is shown as {uri}local, and a null or empty URI leaves the bare
	    // local name.
	    if (namespaceUri != null && namespaceUri.length() > 0)
	    {
	        return "{" + namespaceUri + "}" + localName;
	    }
	    return localName;
	}

	private static boolean isLikeXPathFunctionsNamespace(final String namespaceUri)
	{
	    // Matches any URI on the W3C host that ends in xpath-functions, so several such URIs all
	    // map to fn.
	    if (namespaceUri != null && namespaceUri.startsWith("http://www.w3.org"))
	    {
	        if (namespaceUri.endsWith("xpath-functions"))
	        {
	            return true;
	        }
	    }
	    return false;
	}

	private static boolean isLikeXPathDatatypesNamespace(final String namespaceUri)
	{
	    if (namespaceUri != null && namespaceUri.startsWith("http://www.w3.org"))
	    {
	        if (namespaceUri.endsWith("xpath-datatypes"))
	        {
	            return true;
	        }
	    }
	    return false;
	}
}
