/*
 * Import variant of the shared include/import base; isImport returns true to tell it apart from
 * includes.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmImport;

final class TmImportNode extends TmIncludeOrImportNode implements TmImport
{
	public TmImportNode()
	{
		super();
	}

	public boolean isImport() {
		return true;
	}

	public <N,A> void accept(TmTopLevelElementVisitor visitor, TypedContext<N,A> pcx, LanguageToolkit m_xtk)
    {
        // Only the node itself goes to the visitor; the typed context and toolkit arguments are
        // not forwarded.
        visitor.visit(this);
    }
    
    @Override
    public String toString()
    {
        // For an href of a.xsl this gives <xsl:import href=a.xsl/>, with no quotes around the
        // value; an unset href prints as null.
        return new StringBuilder().append("<xsl:import href=").append(getHRef()).append("/>").toString();
    }
}
