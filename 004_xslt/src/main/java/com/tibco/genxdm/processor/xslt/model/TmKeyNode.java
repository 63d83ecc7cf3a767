/*
 * Stores a key declaration as three parts, each set on its own: a QName name, a match pattern and
 * a use expression. The getters return whatever was last set, which is null for any part that was
 * never set. accept hands the node to the top-level visitor's overload for keys.
 */
package com.tibco.genxdm.processor.xslt.model;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmKey;
import org.genxdm.xslt.v20.model.xpath.TmExpression;
import org.genxdm.xslt.v20.model.xpath.TmPattern;

final class TmKeyNode extends TmAbstractTopLevelNode implements TmKey
{
    public TmKeyNode()
    {
        super();
    }

    private QName m_name;
    private TmPattern m_match;
    private TmExpression m_use;

    public QName getName()
    {
        return m_name;
    }

    public void setName(final QName name)
    {
        m_name = name;
    }

    public TmPattern getMatch()
    {
        return m_match;
    }

    public void setMatch(final TmPattern match)
    {
        m_match = match;
    }

    public TmExpression getUse()
    {
        return m_use;
    }

    public void setUse(final TmExpression use)
    {
        m_use = use;
    }

    public <N,A> void accept(TmTopLevelElementVisitor visitor, TypedContext<N,A> pcx, LanguageToolkit m_xtk)
    {
        // Forwards the typed context but not the toolkit argument.
        visitor.visit(this, pcx);
    }    
}
