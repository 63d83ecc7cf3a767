package com.tibco.genxdm.processor.xslt.model;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.TmException;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.common.TmValidationMode;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmAttribute;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

/**
 * Model node for xsl:attribute. It holds name and namespace value templates, an optional select
 * expression, separator, type, validation mode and a template body. addChild builds the body in
 * document order: text that is only whitespace is dropped, while other text and template-body
 * instructions are kept and reparented. toString renders the node as "name=value" with the select
 * or a summary of the body.
 */
final class TmAttributeNode extends TmAbstractMarkupExpr implements TmAttribute
{
    private TmAVT m_name;
    /**
     * Set through setNamespace but read back through getNamespaceURI.
     */
    private TmAVT m_namespace;
    private TmExpression m_select;
    /**
     * Although typed for TmInsideTemplateBody, this list can also hold TmCharacters entries added
     * through a raw cast, so code walking it may meet text nodes.
     */
    private List<TmInsideTemplateBody> m_templateBody = new LinkedList<TmInsideTemplateBody>();
    private TmAVT m_separator;
    private SequenceType m_type;
    private TmValidationMode m_validationMode;

    public TmAttributeNode()
    {
    }

    @Override
    public TmAVT getName()
    {
        return m_name;
    }

    @Override
    public void setName(final TmAVT name)
    {
        m_name = name;
    }

    @Override
    public TmAVT getNamespaceURI()
    {
        return m_namespace;
    }

    @Override
    public void setNamespace(final TmAVT namespace)
    {
        m_namespace = namespace;
    }

    @Override
    public TmExpression getSelect()
    {
        return m_select;
    }

    @Override
    public void setSelect(final TmExpression select)
    {
        m_select = select;
    }

    public TmAVT getSeparator()
    {
        return m_separator;
    }

    public void setSeparator(final TmAVT separator)
    {
        m_separator = separator;
    }

    public SequenceType getType()
    {
        return m_type;
    }

    public void setType(final SequenceType type)
    {
        m_type = type;
    }

    public TmValidationMode getValidationMode()
    {
        return m_validationMode;
    }

    public void setValidationMode(final TmValidationMode mode)
    {
        m_validationMode = mode;
    }

    @Override
    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_templateBody;
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void addChild(final TmNode child) throws TmException
    {
        if (child instanceof TmCharacters)
        {
            final TmCharacters chars = (TmCharacters) child;
            final String strval = chars.getStringValue();
            // Whitespace-only text is discarded and not reparented, so indentation between
            // instructions never reaches the body.
            if (WhiteSpaceRecognizer.isWhiteSpace(strval))
            {
                return;
            }
            // Non-whitespace text is kept in the template body alongside instructions.
            ((List) m_templateBody).add(chars);
            child.setParent(this);
            return;
        }
        // Anything that is neither text nor a template-body node is refused.
        if (!(child instanceof TmInsideTemplateBody))
        {
            throw new TmException();
        }
        m_templateBody.add((TmInsideTemplateBody) child);
        child.setParent(this);
    }

    @Override
    public <N, A> void accept(final TmVisitor visitor, final TypedContext<N, A> context)
    {
        visitor.visit(this, context);
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        // A null name prints as "null".
        sb.append(m_name);
        sb.append("=");
        // When a select is present it is shown and the body is not rendered at all.
        if (m_select != null)
        {
            sb.append(m_select);
        }
        else
        {
            final Iterator<TmInsideTemplateBody> insiders = m_templateBody.iterator();
            if (insiders.hasNext())
            {
                final TmInsideTemplateBody first = insiders.next();
                // With two or more body items they are joined in parentheses; for body items a and
                // b the result is "name=(a, b)".
                if (insiders.hasNext())
                {
                    sb.append("(");
                    sb.append(first);
                    while (insiders.hasNext())
                    {
                        sb.append(", ");
                        sb.append(insiders.next());
                    }
                    sb.append(")");
                }
                else
                {
                    // A single body item is printed without parentheses.
                    sb.append(first);
                }
            }
            else
            {
                // An empty body renders as "()".
                sb.append("()");
            }
        }
        return sb.toString();
    }
}
