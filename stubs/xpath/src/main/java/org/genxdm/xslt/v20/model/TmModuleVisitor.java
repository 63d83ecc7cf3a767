// Stand-in for org.genxdm.xslt.v20.model: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model;

import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;

/**
 * Visits a whole module: instructions and top-level elements.
 */
public interface TmModuleVisitor extends TmVisitor, TmTopLevelElementVisitor {
}
