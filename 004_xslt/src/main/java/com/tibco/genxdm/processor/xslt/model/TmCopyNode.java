/*
 * Models a copy instruction holding the attribute sets to apply, an optional type, a validation
 * mode and a template body for the copy's content. The attribute-set list is required at
 * construction. addChild builds the body in order and drops whitespace-only text.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.common.TmValidationMode;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.copy.TmCopy;

final class TmCopyNode extends TmAbstractMarkupExpr implements TmCopy
{
	private final List<QName> m_useAttributeSets;

	private SequenceType m_type;

	private TmValidationMode m_validationMode;

	private List<TmInsideTemplateBody> m_templateBody = new LinkedList<TmInsideTemplateBody>();

	public TmCopyNode(List<QName> useAttributeSets)
	{
		// A null list is rejected at construction. An empty list is allowed and makes
		// hasUseAttributeSets return false.
		m_useAttributeSets = PreCondition.assertArgumentNotNull(useAttributeSets, "useAttributeSets");
	}

	public boolean hasUseAttributeSets()
	{
		// True for one or more names: a size of 2 gives true, and a size of 0 gives false.
		if (m_useAttributeSets.size() > 0)
		{
			return true;
		}
		return false;
	}

	public List<QName> getUseAttributeSets()
	{
		return m_useAttributeSets;
	}

	public SequenceType getType()
	{
		return m_type;
	}

	public void setType(SequenceType type)
	{
		m_type = type;
	}

	public TmValidationMode getValidationMode()
	{
		return m_validationMode;
	}

	public void setValidationMode(TmValidationMode mode)
	{
		m_validationMode = mode;
	}

	public List<TmInsideTemplateBody> getTemplateBody()
	{
		return m_templateBody;
	}

	public void addChild(TmNode child)
	{
		if (child instanceof TmCharacters)
		{
			final TmCharacters chars = (TmCharacters) child;
			final String strval = chars.getStringValue();
			if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
			{
				m_templateBody.add(chars);
				child.setParent(this);
			}
		}
		else if (child instanceof TmInsideTemplateBody)
		{
			m_templateBody.add((TmInsideTemplateBody) child);
			child.setParent(this);
		}
		else
		{
			// Unlike the TmException used by some sibling nodes, this throws an AssertionError
			// that carries the child. AssertionError is an Error, so handlers that catch only
			// Exception do not stop it.
			throw new AssertionError(child);
		}
	}

	public <N, A> void accept(TmVisitor visitor, TypedContext<N, A> pcx)
	{
		visitor.visit(this, pcx);
	}
}
