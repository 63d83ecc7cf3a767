/*
 * Represents one whitespace declaration whose kind, strip or preserve, is fixed by the constructor
 * flag, together with the element names it covers. The name list starts empty and is returned
 * live, so the builder fills it through getElements; accept hands the node to the top-level
 * visitor.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmPreserveOrStripSpace;

final class TmPreserveOrStripSpaceNode extends TmAbstractTopLevelNode implements TmPreserveOrStripSpace
{
    public TmPreserveOrStripSpaceNode(boolean strip)
    {
        m_strip = strip;
    }

    private final LinkedList<QName> m_elements = new LinkedList<QName>();
    private final boolean m_strip;

    public boolean isStripSpace()
    {
        return m_strip;
    }
    
    public List<QName> getElements()
    {
        return m_elements;
    }

    public <N, A> void accept(TmTopLevelElementVisitor visitor, TypedContext<N, A> pcx, LanguageToolkit m_xtk)
    {
        visitor.visit( this);
    }

}
