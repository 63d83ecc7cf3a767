// Stand-in for org.genxdm.xslt.v20.model.toplevel: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmAttributeSet;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmBinding;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmCharacterMap;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmDecimalFormat;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmFunction;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmImport;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmInclude;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmKey;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmNamespaceAlias;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmPreserveOrStripSpace;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputElement;

/**
 * Visits the top-level elements of a stylesheet.
 */
public interface TmTopLevelElementVisitor {
    void visit(TmAttributeSet node);

    <N, A> void visit(TmBinding node, TypedContext<N, A> tcx, LanguageToolkit toolkit);

    void visit(TmCharacterMap node);

    void visit(TmDecimalFormat node);

    <N, A> void visit(TmFunction node, TypedContext<N, A> tcx);

    void visit(TmImport node);

    void visit(TmInclude node);

    <N, A> void visit(TmKey node, TypedContext<N, A> tcx);

    void visit(TmNamespaceAlias node);

    void visit(TmOutputElement node);

    void visit(TmPreserveOrStripSpace node);

    <N, A> void visit(TmTemplate node, TypedContext<N, A> tcx);
}
