/*
 * Supplies a function group in the standard XPath functions namespace whose signature objects are
 * created by reflection from class names.
 */
package com.tibco.genxdm.processor.xslt.functions;

import org.genxdm.ProcessingContext;
import org.genxdm.processor.xpath.v20.widget.LazyLoadingFunctionGroup;
import org.genxdm.xpath.v20.functions.FunctionSignEx;

public final class XSLTFunctionGroup extends LazyLoadingFunctionGroup
{
	private static final String W3C_XPATH_FUNCTIONS_NS_URI = "http://www.w3.org/2005/xpath-functions";

	public <N> XSLTFunctionGroup(final ProcessingContext<N> binding)
	{
		super(W3C_XPATH_FUNCTIONS_NS_URI, "FunctionSignature");
	}

	@Override
	protected FunctionSignEx newInstance(final String className) throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		// The named class needs a public no-argument constructor, and the cast means a class that
		// does not implement FunctionSignEx fails with ClassCastException.
		return (FunctionSignEx) Class.forName(className).newInstance();
	}
}
