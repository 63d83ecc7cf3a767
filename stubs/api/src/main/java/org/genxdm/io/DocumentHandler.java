// Stand-in for org.genxdm.io: this project's replacement, written from its callers.
package org.genxdm.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;

import org.genxdm.exceptions.XdmMarshalException;

/** Parses XML into nodes and writes nodes out as XML. */
public interface DocumentHandler<N> {
    N parse(InputStream byteStream, String systemId) throws IOException, XdmMarshalException;

    N parse(Reader characterStream, String systemId) throws IOException, XdmMarshalException;

    void write(Writer characterStream, N node) throws IOException, XdmMarshalException;
}
