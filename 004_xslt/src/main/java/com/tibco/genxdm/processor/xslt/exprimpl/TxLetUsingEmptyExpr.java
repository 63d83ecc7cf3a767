/*
 * Binds a variable to a single zero-length string atom, then evaluates or streams the return
 * expression in the resulting dynamic context. Both entry points build the binding the same way
 * and create a fresh atom through the context's atom bridge on each call. The only things shared
 * between calls are the two required fields set in the constructor.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.widget.AbstractGxExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxLetUsingEmptyExpr extends AbstractGxExpr
{
    private final QName m_name;

    private final Expr m_returnExpr;

    public TxLetUsingEmptyExpr(QName name, Expr returnExpr)
    {
        m_name = PreCondition.assertArgumentNotNull(name);
        m_returnExpr = PreCondition.assertArgumentNotNull(returnExpr);
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx) throws ExprException
    {
        final AtomBridge<A> atomBridge = pcx.getAtomBridge();
        // createString("") builds the string value, wrapAtom turns it into an item, and
        // AtomIterable makes a one-item atomic sequence. The variable therefore holds one item,
        // not an empty sequence.
        final DynamicContext<N, A> override = env.varValue(m_name, new ItemIterable.AtomIterable<N, A>(atomBridge.wrapAtom(atomBridge.createString(""))), pcx.getProcessingContext());
        return m_returnExpr.evaluate(focus, override, pcx);
    }

    @Override
    public <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx, XPathSequenceHandler<No, Ao> output,
                                      TypedContext<No, Ao> tcxOut)
            throws ExprException, ErrException
    {
        final AtomBridge<A> atomBridge = pcx.getAtomBridge();
        final DynamicContext<N, A> override = env.varValue(m_name, new ItemIterable.AtomIterable<N, A>(atomBridge.wrapAtom(atomBridge.createString(""))), pcx.getProcessingContext());
        // Same binding as in evaluate, but the result goes straight to the caller's output.
        m_returnExpr.stream(focus, override, pcx, output, tcxOut);
    }
}
