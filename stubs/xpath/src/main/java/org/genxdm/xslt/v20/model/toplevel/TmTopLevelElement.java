// Stand-in for org.genxdm.xslt.v20.model.toplevel: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.TmMarkup;

/**
 * A child of xsl:stylesheet.
 */
public interface TmTopLevelElement extends TmMarkup {
    <N, A> void accept(TmTopLevelElementVisitor visitor, TypedContext<N, A> tcx, LanguageToolkit toolkit);
}
