package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.xslt.v20.model.TmExpr;

/**
 * Abstract base combining TmAbstractNode's state with the TmExpr type; adds nothing.
 */
abstract class TmAbstractExprNode extends TmAbstractNode implements TmExpr
{

}
