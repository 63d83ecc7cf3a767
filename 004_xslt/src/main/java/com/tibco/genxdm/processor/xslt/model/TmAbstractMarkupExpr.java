package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.xslt.v20.model.TmExpr;

/**
 * Abstract base combining markup node state with the TmExpr type; adds nothing.
 */
abstract class TmAbstractMarkupExpr extends TmAbstractMarkupNode implements TmExpr
{

}
