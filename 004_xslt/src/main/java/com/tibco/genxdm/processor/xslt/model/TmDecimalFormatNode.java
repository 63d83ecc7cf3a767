/*
 * A stateless decimal-format declaration whose accept calls the visitor with only the node,
 * leaving out the typed context and toolkit.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmDecimalFormat;

final class TmDecimalFormatNode extends TmAbstractTopLevelNode implements TmDecimalFormat
{
	public TmDecimalFormatNode()
	{
	}

	public <N, A> void accept(TmTopLevelElementVisitor visitor, TypedContext<N, A> pcx, LanguageToolkit toolkit)
	{
		visitor.visit(this);
	}
}
