package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

import org.genxdm.ProcessingContext;
import org.genxdm.processor.xpath.v20.widget.XDynEnvExtensible;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;

/**
 * An implementation of {@link XDynEnvExtensible} in which named functions are
 * held in an array; unresolved functions are passed on to the original environment.
 */
final class XDynEnvWithTxFunctions<N, A>
    extends XDynEnvExtensible<N, A>
{
    private final TxFunctionExpr[] m_locals;

    public XDynEnvWithTxFunctions(TxFunctionExpr[] locals, DynamicContext<N, A> original, ProcessingContext<N> pcx)
    {
        super(original);
        // locals must be non-null; resolveFunctionImpl iterates it without a check.
        m_locals = locals;
    }

    @Override
    public Expr resolveFunctionImpl(QName name, Expr[] args)
    {
        // The first local with the same arity and name wins. A name matched at another arity falls
        // through to the original environment.
        for (final TxFunctionExpr candidate : m_locals)
        {
            if (candidate.getArity() == args.length && candidate.getName().equals(name))
            {
                // Each resolution creates a new caller bound to these argument expressions.
                return new TxFunctionExprCallerExpr(args, candidate);
            }
        }
        return super.resolveFunctionImpl(name, args);
    }
}
