/*
 * Creates XiNode instances for the generic node factory interface by calling the wrapped
 * XiFactory. Element and attribute names go through the shared ExpandedNameCache. Prefixes are
 * accepted but never passed on, and the document type declaration is ignored.
 */
package com.tibco.genxdm.bridge.xinode.mutable;

import com.tibco.genxdm.bridge.xinode.ExpandedNameCache;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiNode;

import java.net.URI;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.mutable.NodeFactory;

public class XiNodeFactory implements NodeFactory <XiNode> {
	private final XiFactory m_factory;

	public XiNodeFactory (final XiFactory factory) {
		m_factory = (XiFactory) PreCondition.assertArgumentNotNull(factory);
	}

	@Override public XiNode createAttribute (final String namespaceURI, final String localName, final String prefix, final String value) {
		// A null value is stored as an empty attribute value; createText turns null text into ""
		// in the same way.
		String txValue = (value == null ? "" : value);
		return m_factory.createAttribute (ExpandedNameCache.SINGLETON.ename (namespaceURI, localName), txValue);
	}

	@Override public XiNode createComment (final String string) {
		return m_factory.createComment (string);
	}

	@Override public XiNode createDocument (final URI uri, final String docTypeDecl) {
		// A null URI is passed through as a null document URI instead of failing on toString.
		return m_factory.createDocument (uri == null ? null : uri.toString ());
	}

	@Override public XiNode createElement (final String namespaceURI, final String localName, final String prefix) {
		return m_factory.createElement (ExpandedNameCache.SINGLETON.ename (namespaceURI, localName)); 
	}

	@Override public XiNode createProcessingInstruction (final String target, final String content) {
		return m_factory.createProcessingInstruction (target, content);
	}

	@Override public XiNode createText (final String string) {
		return m_factory.createTextNode (string == null ? "" : string);
	}

}
