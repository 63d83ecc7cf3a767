/*
 * Holds function signatures in a HashMap keyed by QName and answers lookups from it; a name never
 * put returns null, which lets XsltBinaryFunctionSigns fall through to its secondary provider.
 */
package com.tibco.genxdm.processor.xslt.compile;

import java.util.HashMap;

import javax.xml.namespace.QName;

import org.genxdm.xpath.v20.functions.FunctionSign;
import org.genxdm.xpath.v20.functions.FunctionSigns;

final class FunctionSignsB implements FunctionSigns
{
	private final HashMap<QName, FunctionSign> m_functions = new HashMap<QName, FunctionSign>();

	public FunctionSignsB()
	{
	}

	public void putFunction(final QName name, final FunctionSign function)
	{
		this.m_functions.put(name, function);
	}

	public FunctionSign resolveFunctionSign(QName name, int arity)
	{
		// TODO something with the arity
		return this.m_functions.get(name);
	}
}
