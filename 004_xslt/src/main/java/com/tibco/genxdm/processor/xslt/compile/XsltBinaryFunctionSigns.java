/*
 * Chains two signature providers into one. ModuleStatEnv uses it with the stylesheet's own
 * functions as primary and the original static context as secondary, so a stylesheet function
 * shadows an outer one of the same name.
 */
package com.tibco.genxdm.processor.xslt.compile;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xpath.v20.functions.FunctionSign;
import org.genxdm.xpath.v20.functions.FunctionSigns;

/** Binary function signature provider: the primary is consulted first, then the secondary. */
final class XsltBinaryFunctionSigns implements FunctionSigns
{
	private final FunctionSigns m_primary;

	private final FunctionSigns m_secondary;

	public XsltBinaryFunctionSigns(final FunctionSigns primary, final FunctionSigns secondary)
	{
		// Neither provider may be null.
		this.m_primary = PreCondition.assertArgumentNotNull(primary, "primary");
		this.m_secondary = PreCondition.assertArgumentNotNull(secondary, "secondary");
	}

	public FunctionSign resolveFunctionSign(final QName functionName, final int arity)
	{
		final FunctionSign function = m_primary.resolveFunctionSign(functionName, arity);
		// A null from the primary means not found; the secondary's answer, null included, is
		// returned unchanged.
		return (function != null) ? function : m_secondary.resolveFunctionSign(functionName, arity);
	}
}
