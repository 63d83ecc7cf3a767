/*
 * Pairs a parsed module with the source cross-reference produced alongside it; both are required
 * when the pair is constructed and neither can be changed afterwards.
 */
package com.tibco.genxdm.processor.xslt;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.parse.TmSourceXRef;

final class XSLTParseResult
{
	private final TmModule m_module;
	private final TmSourceXRef m_sourceXRef;

	public XSLTParseResult(final TmModule module, final TmSourceXRef sourceXRef)
	{
		m_module = PreCondition.assertArgumentNotNull(module, "module");
		m_sourceXRef = PreCondition.assertArgumentNotNull(sourceXRef, "sourceXRef");
	}

	public TmModule getModule()
	{
		return m_module;
	}

	public TmSourceXRef getSourceXRef()
	{
		return m_sourceXRef;
	}
}
