// Stand-in for com.tibco.xml.datamodel: this project's replacement, written from its callers.
package com.tibco.xml.datamodel;

import com.tibco.xml.datamodel.nodes.Factory;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Parses XML text into XiNode trees (see Factory.parse for what the tree keeps). */
public class XiParserFactory {
    public static XiParserFactory newInstance() {
        return new XiParserFactory();
    }

    public XiNode parse(InputSource source) throws IOException, SAXException {
        return new Factory().parse(source);
    }
}
