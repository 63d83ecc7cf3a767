/*
 * Holds a stylesheet function declaration: its name, an override flag, a return type kept as a
 * string, ordered parameters and a body. Setters fill the single-valued parts. addChild sorts
 * incoming children so that parameters go to the argument list and text and instructions go to the
 * body, and it makes this node the parent of each one it keeps. A top-level visitor reaches the
 * node through accept, which forwards the typed context.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmFunction;
import org.genxdm.xslt.v20.model.variparam.TmParam;

final class TmFunctionNode extends TmAbstractTopLevelNode implements TmFunction
{
    public TmFunctionNode()
    {
        super();
    }    
    private QName m_name;
    /**
     * A Boolean object rather than a primitive, so it stays null until setOverride is called.
     */
    private Boolean m_override;
    /**
     * Parameters keep declaration order because addLast appends each one as it arrives.
     * getArguments returns this list itself.
     */
    private final LinkedList<TmParam> m_params = new LinkedList<TmParam>();

    private List<TmInsideTemplateBody> m_templateBody = new LinkedList<TmInsideTemplateBody>();

    /**
     * The return type is stored as the string passed to setReturnType and is not parsed here.
     */
    private String m_type;

    public <N,A> void accept(TmTopLevelElementVisitor visitor, TypedContext<N,A> pcx, LanguageToolkit m_xtk)
    {
        visitor.visit(this, pcx);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void addChild(final TmNode child)
    {
        // Parameters are tested before the template-body case, so a param never lands in the body
        // list, even if it also implements that interface.
        if (child instanceof TmParam)
        {
            final TmParam param = (TmParam) child;
            m_params.addLast(param);
            child.setParent(this);
        }
        else if(child instanceof TmCharacters){
        	TmCharacters chars = (TmCharacters)child;
            String strval = chars.getStringValue();
            
            // Whitespace-only text between parameters or instructions is discarded and left
            // without a parent.
            if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
            {
                ((List)m_templateBody).add(chars);
                child.setParent(this);
            }            
        }
        else if(child instanceof TmInsideTemplateBody){
        	TmInsideTemplateBody itb = (TmInsideTemplateBody)child;
        	m_templateBody.add(itb);
        	child.setParent(this);
        }
        else{
        	// Any other node type stops the build with an AssertionError that holds the node.
        	throw new AssertionError(child);
        }
    }    

    public TmParam getArgument(QName name)
    {
        throw new UnsupportedOperationException("TODO");
    }

    public List<TmParam> getArguments()
    {
        return m_params;
    }

    public QName getName()
    {
        return m_name;
    }

    public Boolean getOverride()
    {
        return m_override;
    }

    public String getReturnType()
    {
        return m_type;
    }

    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_templateBody;
    }

    public void setName(final QName name)
    {
        m_name = name;
    }

    public void setOverride(final Boolean override)
    {
    	m_override = override;
    }

    public void setReturnType(final String returnType)
    {
        m_type = returnType;
    }    
}
