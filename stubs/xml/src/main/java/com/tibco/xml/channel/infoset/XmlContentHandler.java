// Stand-in for com.tibco.xml.channel.infoset: this project's replacement, written from its callers.
package com.tibco.xml.channel.infoset;

import org.xml.sax.ContentHandler;

/** Receives a node tree as SAX events; comments too when it is also a LexicalHandler. */
public interface XmlContentHandler extends ContentHandler {
}
