// Stand-in for org.genxdm.processor.xpath.v20.factories: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.factories;

import org.genxdm.processor.xpath.v20.sa.model.GxXPathParseToolkit;
import org.genxdm.processor.xpath.v20.sa.model.QmExprStringParser;

public final class XPathParserFactory implements GxXPathParseToolkit {
    @Override
    public QmExprStringParser newExprStringParser() {
        return new XPathParser(new ExprFactory(), false);
    }
}
