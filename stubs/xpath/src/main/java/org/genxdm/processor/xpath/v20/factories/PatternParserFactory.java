// Stand-in for org.genxdm.processor.xpath.v20.factories: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.factories;

import org.genxdm.processor.xpath.v20.sa.model.QmExprFactory;
import org.genxdm.processor.xpath.v20.sa.model.QmPatternStringParser;
import org.genxdm.processor.xpath.v20.sa.model.QmPatternStringParserFactory;

public final class PatternParserFactory implements QmPatternStringParserFactory {
    private final QmExprFactory m_factory;

    public PatternParserFactory(final QmExprFactory factory) {
        m_factory = factory;
    }

    @Override
    public QmPatternStringParser newPatternStringParser() {
        return new XPathParser(m_factory, true);
    }
}
