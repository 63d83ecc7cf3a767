/*
 * Carries the settings used when compiling XSLT. These are the operator resolver, the operator
 * signatures and implementations built from it, maps of function signatures and implementations
 * keyed by string, and three mode flags.
 */
package com.tibco.genxdm.processor.xslt.compile;

import java.util.HashMap;
import java.util.Map;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.operators.XPath2OperatorImpls;
import org.genxdm.processor.xpath.v20.operators.XPath2OperatorSigns;
import org.genxdm.xpath.v20.functions.FunctionImpls;
import org.genxdm.xpath.v20.functions.FunctionSigns;
import org.genxdm.xpath.v20.operators.OperatorImpls;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.xpath.v20.operators.OperatorSigns;

/**
 * The set of potentially extensible properties used when compiling XSLT.
 */
public final class XSLTCompileArgs
{
	public final OperatorSigns operatorSigns;
	public final OperatorImpls operatorImpls;
	public final OperatorResolver operators;
	
	/**
	 * Both maps start empty; callers fill them through the public fields.
	 */
	public final Map<String, FunctionSigns> functionSigns = new HashMap<>();
	public final Map<String, FunctionImpls> functionImpls = new HashMap<>();	

	public XSLTCompileArgs(OperatorResolver ops)
	{
		// The resolver is required; a null fails with the argument named "operators".
		this.operators = PreCondition.assertArgumentNotNull(ops,"operators");
		this.operatorSigns = new XPath2OperatorSigns();
		// Built over the same resolver held in operators.
		this.operatorImpls = new XPath2OperatorImpls(operators);
	}
	
	/**
	 * Defaults are compatible and restricted modes off and scripting on; all three flags are
	 * public and mutable.
	 */
	public boolean isCompatibleMode = false;
	
	public boolean isRestrictedMode = false;
	
	public boolean isScriptingMode = true;
}
