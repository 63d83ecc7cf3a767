package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.TmException;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmAttribute;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmAttributeSet;

/**
 * Model node for an xsl:attribute-set declaration. It holds a QName name, a list of referenced
 * attribute-set names, and the local xsl:attribute children that addChild collects in document
 * order. accept passes only this node to the visitor.
 */
final class TmAttributeSetNode extends TmAbstractTopLevelNode implements TmAttributeSet
{
    /**
     * Local attributes in document order; getLocalAttributes returns this live list.
     */
    private List<TmAttribute> m_attributes = new LinkedList<TmAttribute>();
    private QName m_name;
    /**
     * Filled by callers through the live list from getUseAttributeSets; hasUseAttributeSets
     * reports whether it is non-empty.
     */
    private final LinkedList<QName> m_useAttributeSets = new LinkedList<QName>();

    public TmAttributeSetNode()
    {

    }

    @Override
    public QName getName()
    {
        return m_name;
    }

    @Override
    public void setName(final QName name)
    {
        m_name = name;
    }

    public boolean hasUseAttributeSets()
    {
        return (m_useAttributeSets.size() > 0);
    }

    @Override
    public List<QName> getUseAttributeSets()
    {
        return m_useAttributeSets;
    }

    @Override
    public List<TmAttribute> getLocalAttributes()
    {
        return m_attributes;
    }

    @Override
    public void addChild(final TmNode child) throws TmException
    {
        // Attribute children are stored and reparented; text children are ignored, and any other
        // child throws TmException.
        if (child instanceof TmAttribute)
        {
            m_attributes.add((TmAttribute) child);
            child.setParent(this);
            return;
        }
        if (!(child instanceof TmCharacters))
        {
            throw new TmException();
        }
    }

    @Override
    public <N, A> void accept(final TmTopLevelElementVisitor visitor, final TypedContext<N, A> context, final LanguageToolkit m_xtk)
    {
        // The visitor receives only this node, not the context or toolkit.
        visitor.visit(this);
    }

    @Override
    public String toString()
    {
        // Shows only the name, printed with QName's own toString, so a namespaced name appears as
        // "{uri}local".
        final StringBuilder sb = new StringBuilder();
        sb.append("<xsl:attribute-set");
        sb.append(" name=");
        sb.append(m_name);
        sb.append("/>");
        return sb.toString();
    }
}
