/*
 * Holds the parts of a result-document instruction: an href given as an attribute value template,
 * an output format named by QName, and a body of child instructions. The body is collected by
 * addChild during tree building and read back through getTemplateBody; accept dispatches to the
 * instruction visitor with the typed context.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmResultDocument;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;

final class TmResultDocumentNode
    extends TmAbstractMarkupExpr
    implements TmResultDocument
{
    /**
     * Null until setFormatName is called.
     */
    private QName m_format;
    private TmAVT m_href;
    private List<TmInsideTemplateBody> m_content = new LinkedList<TmInsideTemplateBody>();
    
    public TmResultDocumentNode()
    {
    }

    /**
     * Text made only of whitespace is dropped and not parented. Text with content and any
     * TmInsideTemplateBody child are appended in order with this node as parent. Any other child
     * raises AssertionError.
     */
    public void addChild(TmNode child)
    {
        if (child instanceof TmCharacters)
        {
            TmCharacters chars = (TmCharacters) child;
            String strval = chars.getStringValue();
            if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
            {
                ((List) m_content).add(chars);
                child.setParent(this);
            }
        }
        else if ((child instanceof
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

    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_content;
    }
    
    public QName getFormatName()
    {
        return m_format;
    }
    
    public void setFormatName( QName format)
    {
        m_format = format;
    }
    
    public TmAVT getHRef()
    {
        return m_href;
    }
    
    public void setHRef( TmAVT href)
    {
        m_href = href;
    }
    
    public <N, A> void accept(TmVisitor visitor, TypedContext<N, A> pcx)
    {
        visitor.visit(this, pcx);
    }
}
