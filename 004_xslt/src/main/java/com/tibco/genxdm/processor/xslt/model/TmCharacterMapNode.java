/*
 * Models a named character map. It holds its name, a live list of the names of other character
 * maps it uses, and output-character entries that addChild adds one at a time. Any child that is
 * not an output character is rejected with TmException, and accept calls the visitor without the
 * typed context or toolkit.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xslt.v20.model.TmException;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElementVisitor;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmCharacterMap;
import org.genxdm.xslt.v20.model.toplevel.declaration.output.TmOutputCharacter;

final class TmCharacterMapNode extends TmAbstractTopLevelNode implements TmCharacterMap
{
	private final LinkedList<TmNode> m_content;

	private QName m_name;

	private final LinkedList<QName> m_useCharacterMaps;

	public TmCharacterMapNode()
	{
		m_content = new LinkedList<TmNode>();
		m_useCharacterMaps = new LinkedList<QName>();
	}

	public QName getName()
	{
		return m_name;
	}

	public void setName(QName name)
	{
		m_name = name;
	}

	public List<QName> getUseCharacterMaps()
	{
		// Returns the list itself, which starts empty, so callers fill it directly.
		return m_useCharacterMaps;
	}

	public void addChild(TmNode child) throws TmException
	{
		if (child instanceof TmOutputCharacter)
		{
			m_content.add((TmOutputCharacter) child);
			child.setParent(this);
		}
		else
		{
			throw new TmException();
		}
	}

	public <N, A> void accept(TmTopLevelElementVisitor visitor, TypedContext<N, A> pcx, LanguageToolkit toolkit)
	{
		visitor.visit(this);
	}
}
