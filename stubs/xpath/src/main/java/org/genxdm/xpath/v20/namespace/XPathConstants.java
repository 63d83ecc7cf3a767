// Stand-in for org.genxdm.xpath.v20.namespace: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.namespace;

/**
 * Namespace URIs of the XPath world.
 */
public interface XPathConstants {
    String XPATH_FUNCTIONS_NS_URI = "http://www.w3.org/2005/xpath-functions";
    String XML_SCHEMA_NS_URI = "http://www.w3.org/2001/XMLSchema";
    String XML_NS_URI = "http://www.w3.org/XML/1998/namespace";
    /** The namespace of operator names (QmCompareOperator.opName). */
    String XPATH_OPERATORS_NS_URI = "http://www.w3.org/2002/08/xquery-operators";
}
