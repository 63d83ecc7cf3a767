/*
 * Builds three pattern matchers without going through PatternCompiler: one for node kind plus
 * namespace URI and local name, one for node kind alone, and a NoMatchPatternExpr. The N and A
 * type parameters are only carried into the name-and-kind pattern.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.NodeKind;
import org.genxdm.xpath.v20.match.PatternExpr;

public final class PatternExprFactory<N, A>
{
    public PatternExpr createNodeKindAndNamePattern(final NodeKind nodeKind, final String namespaceURI, final String localName)
    {
        return new NameNodeKindPatternExpr<N, A>(namespaceURI, localName, nodeKind);
    }

    public PatternExpr createNodeKindPattern(final NodeKind nodeKind)
    {
        return new NodeKindPatternExpr(nodeKind);
    }

    public PatternExpr createNoMatchPattern()
    {
        return new NoMatchPatternExpr();
    }
}
