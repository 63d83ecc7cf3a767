/*
 * Pattern matching any element, text, comment or processing-instruction node, with the fixed
 * priority -0.5.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

final class AnyNodeKindPatternExpr
        extends AbstractNodeKindPatternExpr
{
    public AnyNodeKindPatternExpr()
    {
        super(new ItemTestAnyNodeKind());
    }

    @Override
    public double getPriority()
    {
        return -0.5;
    }
}
