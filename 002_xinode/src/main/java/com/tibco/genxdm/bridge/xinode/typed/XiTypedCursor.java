/*
 * Typed cursor over an XiNode. Each typed accessor casts the inherited model to XiTypedModel and
 * asks it about the current node, so the answers match those the model gives directly. The
 * constructor only accepts an XiTypedModel, which keeps that cast valid.
 */
package com.tibco.genxdm.bridge.xinode.typed;

import com.tibco.genxdm.bridge.xinode.XiCursor;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiNode;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.typed.TypedCursor;
import org.genxdm.typed.io.SequenceHandler;

public class XiTypedCursor extends XiCursor implements TypedCursor<XiNode, XmlAtomicValue>
{
	public XiTypedCursor(XiNode node, XiTypedModel model, XiFactory factory)
	{
		super(node, model, factory);
	}

	@Override
	public QName getAttributeTypeName(String namespaceURI, String localName)
	{
		// The current node is the parent on which the attribute is looked up.
		return ((XiTypedModel) m_model).getAttributeTypeName(m_node, namespaceURI, localName);
	}

	@Override
	public Iterable<? extends XmlAtomicValue> getAttributeValue(String namespaceURI, String localName)
	{
		return ((XiTypedModel) m_model).getAttributeValue(m_node, namespaceURI, localName);
	}

	@Override
	public QName getTypeName()
	{
		return ((XiTypedModel) m_model).getTypeName(m_node);
	}

	@Override
	public Iterable<? extends XmlAtomicValue> getValue()
	{
		return ((XiTypedModel) m_model).getValue(m_node);
	}

	/**
	 * The current node is streamed whole, with its types and typed values, to the handler.
	 */
	@Override
	public void write(final SequenceHandler<XmlAtomicValue> handler, boolean bogus) throws GenXDMException
	{
		((XiTypedModel) m_model).stream(m_node, handler, bogus);
	}
}
