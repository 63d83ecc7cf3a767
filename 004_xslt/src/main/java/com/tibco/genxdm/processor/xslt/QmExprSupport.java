/*
 * Walks an expression with a new resource-usage visitor under the given typed context and returns
 * the variable names that visitor collected.
 */
package com.tibco.genxdm.processor.xslt;

import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.sa.model.QmExpr;
import org.genxdm.typed.TypedContext;

public class QmExprSupport
{
    public static <N,A> Set<QName> getVariableUsage(QmExpr expression,
            TypedContext<N, A> tcx)
    {
        final ResourceUsageQmVisitor visitor =
            new ResourceUsageQmVisitor();
        expression.accept(visitor, tcx);
        return visitor.getVariableUsage();
    }
}
