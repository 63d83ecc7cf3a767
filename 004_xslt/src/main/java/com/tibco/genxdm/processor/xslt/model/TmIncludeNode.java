/*
 * Include variant of the shared include/import base: isImport returns false, and accept passes
 * only the node itself to the top-level visitor, without the context or toolkit.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmInclude;

final class TmIncludeNode extends TmIncludeOrImportNode implements TmInclude
{
	public TmIncludeNode()
	{
		super();
	}

	public boolean isImport() {
		return false;
	}

	public <N,A> void accept(TmTopLevelElementVisitor visitor, TypedContext<N,A> pcx, LanguageToolkit m_xtk)
    {
        visitor.visit(this);
    }
}
