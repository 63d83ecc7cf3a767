package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.Map;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxValueOfLegacyExpr
    extends TxValueOfAbstractGxExpr
{
    public TxValueOfLegacyExpr(Expr selectExpr, Map<String, String> namespaceBindings)
    {
        // The legacy form has only a select expression; separator and content are always null.
        super(selectExpr,null,namespaceBindings,null);
    }

    @Override
    public <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx, XPathSequenceHandler<No, Ao> handler, TypedContext<No, Ao> tcxOut)
        throws
        ExprException, 
        ErrException
    {
        // selectExpr must be non-null here. As in TxValueOfExpr, it resolves prefixes against the
        // namespace bindings. Unlike there, text is emitted even when the string value is empty.
        final String strval = selectExpr.stringFunction(focus, override(env, tcx.getProcessingContext()), tcx);
        handler.text(strval);
    }
}
