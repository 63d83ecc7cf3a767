// Stand-in for org.genxdm.xslt.v20.model.toplevel.declaration: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel.declaration;

import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElement;

/**
 * A top-level element other than a template.
 */
public interface TmDeclarationElement extends TmTopLevelElement {
}
