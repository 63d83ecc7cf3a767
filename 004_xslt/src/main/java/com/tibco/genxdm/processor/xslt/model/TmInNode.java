/*
 * Collects the body content of an in clause: non-whitespace text and template-body nodes, kept in
 * arrival order and made children of this node. Children of any other type are not rejected here
 * but are passed to the superclass addChild.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.variparam.TmIn;

final class TmInNode extends TmAbstractMarkupNode implements TmIn
{
    public TmInNode(TmNode parent)
    {
        super();
    }

    public TmInNode()
    {
        super();
    }

    private List<TmInsideTemplateBody> m_content = new LinkedList<TmInsideTemplateBody>();

    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_content;
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void addChild(final TmNode child)
    {
        if (child instanceof TmCharacters)
        {
            TmCharacters chars = (TmCharacters)child;
            String strval = chars.getStringValue();
            
            // Whitespace-only text is discarded and left without a parent.
            if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
            {
                ((List)m_content).add(chars);
                child.setParent(this);
            }            
        }
        else if(child instanceof TmInsideTemplateBody){
        	m_content.add((TmInsideTemplateBody)child);
        	child.setParent(this);
        }
        else{
        	// Hands the child to TmAbstractMarkupNode, whose addChild decides what happens to any
        	// other child type.
        	super.addChild(child);
        }
    }      
}
