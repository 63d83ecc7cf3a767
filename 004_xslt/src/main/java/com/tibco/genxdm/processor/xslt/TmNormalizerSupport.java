/*
 * Copies the settings that one model node hands on to another, such as version and default
 * namespaces. copyNodeMarkupInfo first calls copyNodeInfo, then also copies the base URI and sets
 * each namespace binding of the source on the target.
 */
package com.tibco.genxdm.processor.xslt;

import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;
import org.genxdm.xslt.v20.model.TmNode;

final class TmNormalizerSupport
{
	public static <N, A> void copyNodeMarkupInfo(final TmMarkup source, final TmMarkup target)
	{
		copyNodeInfo(source, target);

		target.setBaseURI(source.getBaseURI());

		for (final TmNamespaceBinding binding : source.getNamespaceBindings())
		{
			target.setNamespaceBinding(binding.getPrefix(), binding.getNamespaceURI());
		}
	}

	public static <N, A> void copyNodeInfo(final TmNode source, final TmNode target)
	{
		target.setExcludeResultNamespaces(source.getExcludeResultNamespaces());
		target.setExtensionElementNamespaces(source.getExtensionElementNamespaces());
		target.setTmVersion(source.getTmVersion());
		target.setXPathDefaultNamespace(source.getXPathDefaultNamespace());
	}
}
