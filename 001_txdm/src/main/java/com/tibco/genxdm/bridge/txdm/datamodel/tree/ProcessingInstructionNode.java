/*
 * Processing-instruction leaf: a target name that may not be blank, plus trimmed text content,
 * reported under the empty namespace and passed to a content handler on render.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.io.ContentHandler;

final class ProcessingInstructionNode extends ValueNode
{
	private final String target;

	ProcessingInstructionNode(final String target, final String value)
	{
		// The content is trimmed and null becomes "". The target is kept exactly as given,
		// untrimmed, once it has been checked as not blank.
		super(value != null ? value.trim() : "");
		if (target != null && !target.trim().isEmpty())
		{
			this.target = target;
		}
		else
		{
			throw new IllegalArgumentException("Target may not be null, the empty string, or whitespace-only");
		}
	}

	@Override
	public NodeKind getNodeKind()
	{
		return NodeKind.PROCESSING_INSTRUCTION;
	}

	@Override
	public boolean isProcessingInstruction()
	{
		return true;
	}

	@Override
	public String getNamespaceURI()
	{
		return "";
	}

	@Override
	public QName getName()
	{
		return new QName("", target);
	}

	@Override
	public String getLocalName()
	{
		return target;
	}

	@Override
	public MutableNode copy()
	{
		// Going through the constructor repeats the target check, and the already trimmed value
		// passes through unchanged.
		return new ProcessingInstructionNode(target, value);
	}

	@Override
	public void render(final ContentHandler consumer)
	{
		consumer.processingInstruction(target, value);
	}
}
