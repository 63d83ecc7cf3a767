package com.tibco.genxdm.processor.xslt.build;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.parse.TmSourceXRef;

/**
 * The result of parsing a transformation.
 */
public final class XSLTParseResult
{
	/**
	 * Constructs the result of parsing an XSLT module.
	 * 
	 * @param module
	 *            The non-null root module.
	 * @param sourceXRef
	 *            The non-null source cross-reference.
	 */
	public XSLTParseResult(final TmModule module, final TmSourceXRef sourceXRef)
	{
		// Both arguments are required, so the getters never return null.
		m_module = PreCondition.assertArgumentNotNull(module, "module");
		m_sourceXRef = PreCondition.assertArgumentNotNull(sourceXRef, "sourceXRef");
	}

	/**
	 * Accesses the root XSLT module.
	 */
	public TmModule getModule()
	{
		return m_module;
	}

	/**
	 * Accesses the source cross-reference.
	 */
	public TmSourceXRef getSourceXRef()
	{
		return m_sourceXRef;
	}

	/**
	 * Only references are held; the module's contents can still change through other holders.
	 */
	private final TmModule m_module;
	private final TmSourceXRef m_sourceXRef;
}
