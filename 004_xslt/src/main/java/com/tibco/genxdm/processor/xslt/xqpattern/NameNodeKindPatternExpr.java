/*
 * Pattern for a node of a given kind with a given namespace and local name, built on
 * `NameNodeKindItemTest` with priority 0.0.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.NodeKind;

final class NameNodeKindPatternExpr<N, A> extends AbstractNodeKindPatternExpr
{
    public NameNodeKindPatternExpr(final String namespaceURI, final String localName, final NodeKind nodeKind)
    {
        super( new NameNodeKindItemTest(namespaceURI, localName, nodeKind) );
    }

    public double getPriority()
    {
        return 0.0;
    }
}
