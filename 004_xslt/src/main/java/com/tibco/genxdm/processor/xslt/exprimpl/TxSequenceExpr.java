/*
 * Wraps another XPath expression and answers every evaluation request by calling the same method
 * on it, passing the same focus, dynamic context and typed context. The wrapped expression is the
 * only state, so an instance can be evaluated any number of times and in any order. Each result is
 * exactly what the wrapped expression returns for that call. An ExprException from the wrapped
 * expression reaches the caller as the same object. In stream, an ErrException is not caught and
 * passes through unchanged.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * Final and immutable after construction; its only field is the wrapped expression, which the
 * constructor fixes.
 */
public final class TxSequenceExpr implements Expr
{
    /**
     * PreCondition.assertArgumentNotNull rejects a null selectExpr and returns the value it
     * checked. The field is therefore checked and set in one step, and every delegating method
     * below can use it without a null test.
     */
    public TxSequenceExpr(final Expr selectExpr)
    {
        m_selectExpr = PreCondition.assertArgumentNotNull(selectExpr);
    }

    @Override
    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx) throws ExprException
    {
        try
        {
            // Returns the wrapped expression's single atom; the catch below rethrows the same
            // exception object, so this layer adds no wrapping or translation.
            return m_selectExpr.atom(focus, env, pcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A> Iterable<? extends A> atomSet(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx) throws ExprException
    {
        try
        {
            return m_selectExpr.atomSet(focus, env, pcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        try
        {
            // booleanFunction returns a primitive and booleanValue a boxed Boolean, but both come
            // straight from the wrapped expression, so any difference between them is decided
            // there.
            return m_selectExpr.booleanFunction(focus, env, tcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A> Boolean booleanValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        try
        {
            return m_selectExpr.booleanValue(focus, env, tcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A> Double doubleValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N,A> tcx) throws ExprException
    {
        try
        {
            return m_selectExpr.doubleValue(focus, env, tcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A> Item<N, A> item(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx) throws ExprException
    {
        try
        {
            return m_selectExpr.item(focus, env, pcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx) throws ExprException
    {
        try
        {
            // Returns whatever iterable the wrapped expression produced, without copying,
            // truncating or re-typing it.
            return m_selectExpr.evaluate(focus, env, pcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A> N node(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        try
        {
            return m_selectExpr.node(focus, env, tcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A> Iterable<N> nodeSet(final Focus<N,A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        try
        {
            return m_selectExpr.nodeSet(focus, env, tcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A> double numberFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        try
        {
            return m_selectExpr.numberFunction(focus, env, tcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) throws ErrException, ExprException
    {
        try
        {
            // Pushes the wrapped expression's output straight into the caller's handler, whose
            // node and atom types (No, Ao) may differ from the input's; nothing is buffered here.
            m_selectExpr.stream(focus, env, pcx, output, tcxOut);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A> String stringFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        try
        {
            return m_selectExpr.stringFunction(focus, env, tcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A> String stringValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N,A> tcx) throws ExprException
    {
        try
        {
            return m_selectExpr.stringValue(focus, env, tcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    /**
     * The expression every method delegates to; it is never null after construction.
     */
    private final Expr m_selectExpr;
}
