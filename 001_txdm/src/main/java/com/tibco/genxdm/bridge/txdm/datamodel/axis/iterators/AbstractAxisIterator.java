/*
 * Base for axis iterators that walk from a start node. The constructor seeds nextNode with
 * firstNode(node), and each next hands that node out after advancing with successor. Iteration
 * ends once firstNode or successor yields null.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis.iterators;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractAxisIterator implements Iterator<XmlTreeNode>, AxisTraversal
{
	public AbstractAxisIterator(final XmlTreeNode node)
	{
		// A null start node leaves nextNode null, giving an empty iteration.
		if (node != null)
		{
			nextNode = firstNode(node);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Iterator<XmlTreeNode>
	// ---------------------------------------------------------------------------------------------
	
	@Override
	public boolean hasNext() 
	{
		if (nextNode != null)
		{
			return true;
		}

		return false;
	}

	@Override
	public XmlTreeNode next() throws NoSuchElementException
	{
		if (nextNode != null)
		{
			returned = nextNode;
			// The successor is found before the current node is returned, so hasNext only needs a
			// null check.
			nextNode = successor(nextNode);
			return returned;
		}

		throw new NoSuchElementException();
	}

	@Override
	public void remove() throws IllegalStateException
	{
		throw new UnsupportedOperationException("remove() is not supported during axis iteration");
	}

	// ---------------------------------------------------------------------------------------------
	// Object
	// ---------------------------------------------------------------------------------------------

	private XmlTreeNode returned = null;
	private XmlTreeNode nextNode;
}
