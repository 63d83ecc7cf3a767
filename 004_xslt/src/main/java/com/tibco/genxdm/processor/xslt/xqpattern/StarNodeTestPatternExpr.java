/*
 * Matches any node of one given kind regardless of its name, as built for a wildcard name test,
 * with the fixed priority -0.5.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.NodeKind;

final class StarNodeTestPatternExpr extends AbstractNodeKindPatternExpr
{
    public StarNodeTestPatternExpr(final NodeKind nodeKind)
    {
        super(new ItemTestStarAndNodeKind(nodeKind));
    }

    public double getPriority()
    {
        return -0.5;
    }
}
