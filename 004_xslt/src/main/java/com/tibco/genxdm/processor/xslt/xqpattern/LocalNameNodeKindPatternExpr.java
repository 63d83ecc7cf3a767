package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.NodeKind;

/**
 * Matches by local name and node kind, with a fixed priority of -0.25.
 */
final class LocalNameNodeKindPatternExpr extends AbstractNodeKindPatternExpr
{
    public LocalNameNodeKindPatternExpr(final String localName, final NodeKind nodeKind)
    {
        super( new ItemTestLocalNameNodeKind(localName, nodeKind) );
    }

    public double getPriority()
    {
        return -0.25;
    }
}
