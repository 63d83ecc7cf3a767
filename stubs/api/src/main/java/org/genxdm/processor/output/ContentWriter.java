// Stand-in for org.genxdm.processor.output: this project's replacement, written from its callers.
package org.genxdm.processor.output;

import java.io.Writer;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;

import org.genxdm.exceptions.GenXDMException;

/** Writes the events as XML text to a Writer. */
public class ContentWriter extends ContentHandlerOnXmlStreamWriter {
    public ContentWriter(Writer writer) {
        super(open(writer));
    }

    private static javax.xml.stream.XMLStreamWriter open(Writer writer) {
        try {
            return XMLOutputFactory.newInstance().createXMLStreamWriter(writer);
        } catch (XMLStreamException e) {
            throw new GenXDMException(e);
        }
    }
}
