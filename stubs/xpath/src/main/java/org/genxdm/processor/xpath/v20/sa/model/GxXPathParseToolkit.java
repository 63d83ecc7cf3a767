// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

public interface GxXPathParseToolkit {
    QmExprStringParser newExprStringParser();
}
