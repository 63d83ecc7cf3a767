/*
 * Models an instruction whose only state is a select expression, null until setSelect is called;
 * accept passes the node and the typed context to the instruction visitor.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.instruction.TmSequence;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmSequenceNode extends TmAbstractMarkupExpr implements TmSequence
{
    private TmExpression m_select;

    public TmSequenceNode()
    {
    }
    
    public TmExpression getSelect()
    {
        return m_select;
    }
    
    public void setSelect( TmExpression select)
    {
        m_select = select;
    }

    public <N, A> void accept(TmVisitor visitor, TypedContext<N, A> pcx)
    {
        visitor.visit(this, pcx);
    }
}
