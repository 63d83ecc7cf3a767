/*
 * Comment node: a value node that reports the COMMENT kind and has no name. It copies itself into
 * a new node with the same value and renders that value as a comment event.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.io.ContentHandler;

final class CommentNode extends ValueNode
{
	CommentNode(final String value)
	{
		super(value);
	}

	@Override
	public NodeKind getNodeKind()
	{
		return NodeKind.COMMENT;
	}

	@Override
	public boolean isComment()
	{
		return true;
	}

	@Override
	public QName getName()
	{
		return null;
	}

	@Override
	public String getLocalName()
	{
		return null;
	}

	@Override
	public MutableNode copy()
	{
		return new CommentNode(value);
	}

	@Override
	public void render(final ContentHandler consumer)
	{
		consumer.comment(value);
	}
}
