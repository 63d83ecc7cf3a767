/*
 * Shared base for push expressions that build a value: it keeps the select, separator and content
 * expressions for its subclasses. It also lets them add namespace prefix bindings to the dynamic
 * context before evaluating.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.Map;

import org.genxdm.ProcessingContext;
import org.genxdm.processor.xpath.v20.widget.AbstractNodePushExpr;
import org.genxdm.processor.xpath.v20.widget.XDynEnvWithNewPrefixMapping;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;

public abstract class TxValueOfAbstractGxExpr
    extends AbstractNodePushExpr
{
    protected final Expr selectExpr;
    protected final Expr separatorExpr;
    protected final Expr contentExpr;
    protected final Map<String, String> namespaceBindings;

    public TxValueOfAbstractGxExpr(Expr selectExpr, Expr separatorExpr, Map<String, String> namespaceBindings, Expr contentExpr)
    {
        this.selectExpr = selectExpr;
        this.separatorExpr = separatorExpr;
        this.namespaceBindings = namespaceBindings;
        this.contentExpr = contentExpr;
    }

    /**
     * Each entry of namespaceBindings wraps the context in one more XDynEnvWithNewPrefixMapping
     * layer, in the map's key iteration order; two prefixes give two layers around original. A
     * null or empty map returns original itself.
     */
    protected final <N, A> DynamicContext<N, A> override(DynamicContext<N, A> original, ProcessingContext<N> pcx)
    {
        if (namespaceBindings != null)
        {
            DynamicContext<N, A> override = original;
            for (String prefix : namespaceBindings.keySet())
            {
                override = new XDynEnvWithNewPrefixMapping<N, A>(prefix, namespaceBindings.get(prefix), override);
            }
            return override;
        }
        else
        {
            return original;
        }
    }
}
