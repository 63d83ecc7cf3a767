// Stand-in for org.genxdm.processor.xpath.v20.factories: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.factories;

import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.processor.xpath.v20.sa.model.QmExprFactory;
import org.genxdm.processor.xpath.v20.sa.model.QmExprStringParser;
import org.genxdm.processor.xpath.v20.sa.model.QmPatternStringParser;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xpath.v20.SequenceTypeParser;
import org.genxdm.xpath.v20.expressions.ParseContext;
import org.genxdm.xs.ComponentProvider;
import org.genxdm.xs.types.SequenceType;

/**
 * The XPath 2.0 parser: expressions, XSLT patterns and sequence types. Every Qm node is built
 * through the factory. Expression and pattern shapes are described in the engine design note
 * (e.g. a path nests to the left, a leading / is fn:root(), // is descendant-or-self::node()).
 */
public final class XPathParser implements QmExprStringParser, QmPatternStringParser, SequenceTypeParser {
    private final QmExprFactory m_factory;
    private final boolean m_pattern;

    /** With pattern set, parse accepts only the pattern grammar. */
    public XPathParser(final QmExprFactory factory, final boolean pattern) {
        m_factory = factory;
        m_pattern = pattern;
    }

    @Override
    public QmExpr parse(final String text, final ParseContext env, final TypesBridge typesBridge, final ComponentProvider components) {
        throw new UnsupportedOperationException("stand-in: not written yet");
    }

    @Override
    public <N, A> SequenceType parse(final String sequenceType, final ParseContext env, final TypedContext<N, A> tcx) {
        throw new UnsupportedOperationException("stand-in: not written yet");
    }
}
