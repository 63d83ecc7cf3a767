/*
 * Static context for compiling one stylesheet module, layered over an existing StaticContext. The
 * constructor takes three things from the module: its document URI as the base URI, the emulation
 * chosen from its stylesheet version, and a function resolver. That resolver tries the transform's
 * declared functions before those of the original context.
 */
package com.tibco.genxdm.processor.xslt.compile;

import com.tibco.genxdm.processor.xslt.exprimpl.TmSpecification;
import com.tibco.genxdm.processor.xslt.model.TmSupport;

import java.net.URI;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.widget.XStatEnvExtensible;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.functions.FunctionSign;
import org.genxdm.xpath.v20.functions.FunctionSigns;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmTransform;

final class ModuleStatEnv extends XStatEnvExtensible
{
	private final URI m_baseURI;

	private final Emulation m_emulation;

	private final FunctionSigns m_functions;

	public ModuleStatEnv(final TmModule module, final StaticContext original)
	{
		super(original);
		this.m_baseURI = module.getDocumentURI();
		this.m_emulation = computeEmulation(module);
		this.m_functions = newFunctionSignatureProviderB(module, original);
	}

	@Override
	public FunctionSign resolveFunctionSign(final QName name, final int arity)
	{
		return m_functions.resolveFunctionSign(name, arity);
	}

	/**
	 * When the module has no transform there are no stylesheet functions to add, so lookups go
	 * straight to the original context.
	 */
	private static FunctionSigns newFunctionSignatureProviderB(final TmModule module, final StaticContext original)
	{
		final TmTransform transform = module.getTransform();
		if (transform != null)
		{
			final FunctionSigns functions = FunctionAnalyzer.getTransformFunctionPrototypes(transform);
			return new XsltBinaryFunctionSigns(functions, original);
		}
		else
		{
			return original;
		}
	}

	public URI getBaseURI()
	{
		return this.m_baseURI;
	}

	@Override
	public Emulation getEmulation()
	{
		return this.m_emulation;
	}

	private static Emulation computeEmulation(final TmModule module)
	{
		try
		{
			// A version that TmSpecification rates as backwards-compatible gives LEGACY; any other
			// version gives MODERN.
			return TmSpecification.isBackwardsCompatibleMode(TmSupport.getStylesheetVersion(module)) ? Emulation.LEGACY : Emulation.MODERN;
		}
		catch (final NullPointerException e)
		{
			// Any NullPointerException thrown while reading or testing the version also falls back
			// to LEGACY.
			return Emulation.LEGACY;
		} // default to 1.0 if not given
	}
}
