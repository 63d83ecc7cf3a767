/*
 * Models a text instruction: its child content plus an optional disable-output-escaping flag, with
 * accept dispatching to the instruction visitor.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmText;

final class TmTextNode extends TmAbstractMarkupExpr implements TmText
{
    private List<TmInsideTemplateBody> m_content = new LinkedList<TmInsideTemplateBody>();
    private Boolean m_disableOutputEscaping;
    
    public TmTextNode()
    {
    }
    
    public Boolean getDisableOutputEscaping()
    {
        return m_disableOutputEscaping;
    }
    
    public void setDisableOutputEscaping( Boolean disableOutputEscaping)
    {
        m_disableOutputEscaping = disableOutputEscaping;
    }
    
    /**
     * Collapses the three-state flag to a boolean: null and false give false, and only an explicit
     * true gives true.
     */
    public boolean getEffectiveDisableOutputEscaping()
    {
        return (m_disableOutputEscaping != null && m_disableOutputEscaping == true);
    }

    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_content;
    }

    /**
     * Unlike the other body-holding nodes here, no whitespace test is made. Every
     * TmInsideTemplateBody child is kept and parented in order, whatever its text, and any other
     * type raises AssertionError.
     */
    public void addChild(TmNode child)
    {
        if ((child instanceof
                TmInsideTemplateBody))
        {
            m_content.add((
                TmInsideTemplateBody) child);
            child.setParent(this);
        }
        else
        {
            throw new AssertionError(child);
        }
    }
    
    public <N, A> void accept(TmVisitor visitor, TypedContext<N, A> pcx)
    {
        visitor.visit(this, pcx);
    }
}
