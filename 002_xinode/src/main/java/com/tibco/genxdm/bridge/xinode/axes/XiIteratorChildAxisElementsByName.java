/*
 * Walks the child list of a node and yields, in sibling order, only the element children that
 * match the given namespace and local name. The constructor finds the first match up front. Each
 * call to next returns the pending match and then searches the siblings after it for the following
 * one. Because of this, hasNext only has to check whether a match is pending, and removal is not
 * supported.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.genxdm.bridge.xinode.XiSupport;
import com.tibco.xml.datamodel.XiNode;

import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;

public final class XiIteratorChildAxisElementsByName implements Iterator<XiNode> {
	private XiNode m_pending;
	private final String m_localName;
	private final String m_namespaceURI;

	public XiIteratorChildAxisElementsByName (final XiNode origin, final String namespaceURI, final String localName) {
		m_namespaceURI = namespaceURI;
		m_localName = localName;
		m_pending = getNextElementByName (origin.getFirstChild (), namespaceURI, localName);
	}

	@Override public boolean hasNext () 		{
		if (m_pending != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override public XiNode next () throws NoSuchElementException {
		if (m_pending != null) {
			final XiNode last = m_pending;
			// The next match is found before returning, starting after the node handed out. So
			// m_pending is always a matching element, or null once the sibling chain is used up.
			m_pending = getNextElementByName (m_pending.getNextSibling (), m_namespaceURI, m_localName);
			return last;
		} else {
			throw new NoSuchElementException ();
		}
	}

	@Override public void remove () {
		throw new UnsupportedOperationException ();
	}

	/**
	 * Scanning starts at current itself, not after it. Returns null when the chain ends with no
	 * match, which ends the iteration.
	 */
	private static XiNode getNextElementByName (XiNode current, final String namespaceURI, final String localName) {
		while (current != null) {
			if (XiSupport.matches (current, NodeKind.ELEMENT, namespaceURI, localName)) {
				return current;
			} else {
				current = current.getNextSibling ();
			}
		}
		return null;
	}

	/**
	 * Shows the requested name, not the current node; for example, namespace "urn:a" and local
	 * name "b" print as "{urn:a}b".
	 */
	@Override public String toString () {
		return new QName (m_namespaceURI, m_localName).toString ();
	}
}
