// Stand-in for org.genxdm.xslt.v20.model: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model;

import java.util.List;
import org.genxdm.xslt.v20.model.toplevel.TmTemplate;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElement;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmAttributeSet;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmBinding;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmDeclarationElement;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmFunction;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmKey;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmPreserveOrStripSpace;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputProperties;

/**
 * The xsl:stylesheet element.
 */
public interface TmTransform extends TmMarkup {
    String getId();

    void setId(String id);

    List<TmTopLevelElement> getTopLevelElements();

    /** The declarations: every top-level element except templates. */
    List<TmDeclarationElement> getProlog();

    List<TmTemplate> getTemplates();

    TmOutputProperties getOutputProperties();

    List<TmAttributeSet> getAttributeSets();

    List<TmBinding> getBindings();

    List<TmKey> getKeys();

    List<TmFunction> getFunctions();

    List<TmPreserveOrStripSpace> getPreserveOrStripSpace();
}
