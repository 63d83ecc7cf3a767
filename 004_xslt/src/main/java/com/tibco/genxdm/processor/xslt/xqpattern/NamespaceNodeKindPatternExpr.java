/*
 * Pattern for nodes of one kind in one namespace, wrapping `ItemTestNamespaceURINodeKind` with
 * priority -0.25.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.NodeKind;

final class NamespaceNodeKindPatternExpr<N, A> extends AbstractNodeKindPatternExpr
{
    public NamespaceNodeKindPatternExpr(final String namespace, final NodeKind nodeKind)
    {
        super( new ItemTestNamespaceURINodeKind(namespace, nodeKind) );
    }

    public double getPriority()
    {
        return -0.25;
    }
}
