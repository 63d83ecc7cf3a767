/*
 * Turns an iterator of namespace nodes into NamespaceBinding values, dropping bindings of the XML
 * namespace and replacing a null URI with the empty string. It reads one element ahead: the
 * constructor and each next call run peek, which stores the next usable binding in m_next or
 * leaves it null once the source is spent. The object returns itself from iterator(), so it can be
 * walked only once.
 */
package com.tibco.genxdm.bridge.xinode;

import com.tibco.xml.datamodel.nodes.Namespace;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.names.NamespaceBinding;

class NamespaceBindingIterable implements Iterator<NamespaceBinding>, Iterable<NamespaceBinding> {

	Iterator<Namespace> m_namespaceIterator;
	TxNamespaceBinding m_next = null;

	@SuppressWarnings("unchecked")
	public NamespaceBindingIterable(Iterator<Namespace> i_namespaceIterator) {
		m_namespaceIterator = (Iterator<Namespace>) PreCondition.assertArgumentNotNull(i_namespaceIterator);
		peek();
	}

	@Override
	public boolean hasNext() {
		// peek leaves m_next null only after it has used up the source, so in effect this returns
		// whether m_next is non-null.
		if (m_next == null && ((m_namespaceIterator == null) || (!m_namespaceIterator.hasNext()))) {
			return false;
		} else {
			return true;
		}
	}

	private void peek() {
		m_next = null;
		while ((m_next == null) && (m_namespaceIterator.hasNext())) {
			Namespace nsNode = m_namespaceIterator.next();
			// skip bindings of the xml namespace
			if (!("http://www.w3.org/XML/1998/namespace".equals(nsNode.getStringValue()))) {
				m_next = new TxNamespaceBinding(nsNode.getPrefix(),
						nsNode.getStringValue() == null ? "" : nsNode.getStringValue());
			}
		}

	}

	@Override
	public NamespaceBinding next() {
		if (m_next == null) {
			throw new NoSuchElementException("no more namespaces");
		}

		TxNamespaceBinding retVal = m_next;
		peek();
		return retVal;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("remove not supported for XmlNamespaceWrapperIterable");
	}

	@Override
	public Iterator<NamespaceBinding> iterator() {
		return this;
	}

	class TxNamespaceBinding implements NamespaceBinding {
		final String mi_prefix;
		final String mi_ns;

		public TxNamespaceBinding(String i_prefix, String i_ns) {
			mi_prefix = i_prefix;
			mi_ns = i_ns;
		}

		@Override
		public String getNamespaceURI() {
			return mi_ns;
		}

		@Override
		public String getPrefix() {
			return mi_prefix;
		}
	}
}
