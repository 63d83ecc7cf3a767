/*
 * Shared base for patterns that hold one item test, fixed at construction and returned unchanged
 * by getFocusTest.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xpath.v20.match.ItemTest;
import org.genxdm.xpath.v20.match.PatternExpr;

abstract class AbstractXPathPatternExpr implements PatternExpr
{
    private final ItemTest m_nodeTest;

    public AbstractXPathPatternExpr(ItemTest nodeTest)
    {
        // The argument goes through the precondition check before it is stored. The cast is needed
        // because the check's result is used as the field value.
        m_nodeTest = (ItemTest) PreCondition.assertArgumentNotNull(nodeTest, "nodeTest");
    }

    @Override
    public final ItemTest getFocusTest()
    {
        return m_nodeTest;
    }
}
