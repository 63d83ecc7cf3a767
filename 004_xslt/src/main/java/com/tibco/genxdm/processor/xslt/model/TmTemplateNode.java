/*
 * Models a template: a match pattern and mode, a name, a priority override, a declared result
 * type, parameters and a body of instructions. The builder creates it with the type and fills
 * match, mode, name and priority through setters. It feeds children through addChild, which splits
 * them into the parameter list and the body. accept hands the template and the typed context to
 * the top-level visitor.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.toplevel.TmTemplate;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.variparam.TmParam;
import org.genxdm.xslt.v20.model.xpath.TmPattern;

final class TmTemplateNode
    extends TmAbstractTopLevelNode
    implements TmTemplate
{
    private TmPattern m_match;
    private QName m_mode;
    private QName m_name;
    private LinkedList<TmParam> m_params = new LinkedList<TmParam>();
    /**
     * Null means no priority was given; it stays null unless setPriorityOverride is called.
     */
    private Number m_priorityOverride = null;
    private List<TmInsideTemplateBody> m_templateBody = new LinkedList<TmInsideTemplateBody>();
    private SequenceType m_type;

    public TmTemplateNode(SequenceType type)
    {
        m_type = type;
    }
    
    public <N, A> void accept(TmTopLevelElementVisitor visitor, TypedContext<N, A> pcx, LanguageToolkit m_xtk)
    {
        visitor.visit( this, pcx);
    }

    /**
     * Routes each child by type: whitespace-only text is dropped unparented, and parameters go to
     * the argument list in arrival order. Other text and TmInsideTemplateBody children go to the
     * body, and anything else raises AssertionError. The TmParam test runs before the body test,
     * so a child matching both becomes a parameter.
     */
    public void addChild(TmNode child)
    {
        if (child instanceof TmCharacters)
        {
            TmCharacters chars = (TmCharacters) child;
            String strval = chars.getStringValue();
            if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
            {
                ((List) m_templateBody).add(chars);
                child.setParent(this);
            }
        }
        else if (child instanceof TmParam)
        {
            m_params.addLast((TmParam)child);
            child.setParent(this);
        }
        else if (child instanceof TmInsideTemplateBody)
        {
            m_templateBody.add((TmInsideTemplateBody) child);
            child.setParent(this);
        }
        else
        {
            throw new AssertionError(child);
        }
    }

    public TmParam getArgument(QName name)
    {
        throw new UnsupportedOperationException("TODO");
    }

    /**
     * Returns the live parameter list, in the order addChild received the parameters.
     */
    public List<TmParam> getArguments()
    {
        return m_params;
    }
    
    public TmPattern getMatch()
    {
        return m_match;
    }

    public QName getMode()
    {
        return m_mode;
    }

    public QName getName()
    {
        return m_name;
    }

    public Number getPriorityOverride()
    {
        return m_priorityOverride;
    }

    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_templateBody;
    }

    public SequenceType getType()
    {
        return m_type;
    }

    public void setMatch(TmPattern match)
    {
        m_match = match;
    }

    public void setMode(QName mode)
    {
        m_mode = mode;
    }

    public void setName(QName name)
    {
        m_name = name;
    }

    public void setPriorityOverride(Number priority)
    {
        m_priorityOverride = priority;
    }
    
    public void setType( SequenceType type)
    {
        m_type = type;
    }

    @Override
    public String toString()
    {
        // Only match and name are printed, each only when set; for example, a template with name t
        // and no match prints <xsl:template name=t/>.
        final StringBuilder sb = new StringBuilder();
        sb.append("<xsl:template");
        if (m_match != null)
        {
            sb.append(" match=");
            sb.append(m_match);
        }
        if (m_name != null)
        {
            sb.append(" name=");
            sb.append(m_name);
        }
        sb.append("/>");
        return sb.toString();
    }
}
