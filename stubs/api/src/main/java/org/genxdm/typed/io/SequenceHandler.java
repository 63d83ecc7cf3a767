// Stand-in for org.genxdm.typed.io: this project's replacement, written from its callers.
package org.genxdm.typed.io;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.ContentHandler;

/** A ContentHandler that also takes typed values and type annotations. */
public interface SequenceHandler<A> extends ContentHandler {
    void startElement(String namespaceURI, String localName, String prefix, QName type) throws GenXDMException;

    void attribute(String namespaceURI, String localName, String prefix, List<? extends A> data, QName type) throws GenXDMException;

    void text(List<? extends A> data) throws GenXDMException;
}
