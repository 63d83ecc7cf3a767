/*
 * Holds the body of an otherwise branch as one ordered list, filled by addChild as the builder
 * hands over children.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.conditional.TmOtherwise;

final class TmOtherwiseNode extends TmAbstractMarkupNode implements TmOtherwise
{
    /**
     * Can hold TmCharacters entries next to template-body items, added through a raw list cast.
     */
    private List<TmInsideTemplateBody> m_content = new LinkedList<TmInsideTemplateBody>();
    
    public TmOtherwiseNode()
    {
    }
    
    @Override
    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_content;
    }
    
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public void addChild(TmNode child)
	{
    	if (child instanceof TmCharacters)
		{
			final TmCharacters chars = (TmCharacters) child;
			String strval = chars.getStringValue();
			// Whitespace-only text is dropped and never parented, so only meaningful character
			// runs join the body; any node that is neither text nor a body item ends construction
			// with an AssertionError.
			if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
			{
				// character content is stored alongside the template body items
				((List) m_content).add(chars);
				child.setParent(this);
			}
		}
		else if (child instanceof TmInsideTemplateBody)
		{
			m_content.add((TmInsideTemplateBody)child);
			child.setParent(this);
		}
		else
		{
			throw new AssertionError(child);
		}
	}
}
