package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElement;

/**
 * Base for top-level declarations, which carry markup data such as base URI and bindings.
 */
abstract class TmAbstractTopLevelNode extends TmAbstractMarkupNode implements TmTopLevelElement
{

}
