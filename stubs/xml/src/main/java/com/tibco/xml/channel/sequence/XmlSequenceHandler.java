// Stand-in for com.tibco.xml.channel.sequence: this project's replacement, written from its callers.
package com.tibco.xml.channel.sequence;

import com.tibco.xml.channel.infoset.XmlContentHandler;
import com.tibco.xml.data.primitive.XmlAtomicValue;

import org.xml.sax.SAXException;

/** Receives a sequence: nodes as SAX events, atoms one by one. */
public interface XmlSequenceHandler extends XmlContentHandler {
    void atom(XmlAtomicValue atom) throws SAXException;
}
