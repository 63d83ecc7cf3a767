/*
 * Exposes the names of a sequence of tree nodes as a lazy iterable. Each call to iterator wraps a
 * fresh iterator from the node source in an inner iterator whose next returns that node's
 * getName(). No names are stored, so the names always come from the source's nodes at iteration
 * time.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

import javax.xml.namespace.QName;

public class NameIterable implements Iterable<QName>
{
	public NameIterable(final Iterable<XmlTreeNode> nodes)
	{
		// A null source is replaced by NodeLists.EMPTY, so iterator() never dereferences null.
		if (nodes == null)
		{
			this.nodes = com.tibco.genxdm.bridge.txdm.datamodel.nodes.NodeLists.EMPTY;
		}
		else
		{
			this.nodes = nodes;
		}
	}

	// ---------------------------------------------------------------------------------------------
	// private
	// ---------------------------------------------------------------------------------------------

	private class NameIterator implements Iterator<QName>
	{
		NameIterator(final java.util.Iterator<XmlTreeNode> source)
		{
			this.source = source;
		}

		@Override
		public boolean hasNext()
		{
			return source.hasNext();
		}

		@Override
		public QName next()
		{
			// Exhaustion behaviour comes straight from the source iterator, since next is
			// delegated before getName is applied.
			return source.next().getName();
		}

		@Override
		public void remove()
		{
			// Names are derived views, so removal is refused rather than passed through to the
			// node source.
			throw new UnsupportedOperationException();
		}

		private final java.util.Iterator<XmlTreeNode> source;
	}

	// ---------------------------------------------------------------------------------------------
	// Iterable<QName>
	// ---------------------------------------------------------------------------------------------

	@Override
	public java.util.Iterator<QName> iterator()
	{
		return new NameIterator(nodes.iterator());
	}

	// ---------------------------------------------------------------------------------------------
	// private
	// ---------------------------------------------------------------------------------------------

	private final Iterable<XmlTreeNode> nodes;
}
