/*
 * Holds one template's match pattern, name, priority override, mode, parameters and body, and runs
 * the body with its parameters bound as variables. itemSet pulls the body's result and stream
 * pushes it to a handler. Both first call pushArgs, which layers one variable binding per declared
 * parameter onto the dynamic context: the passed argument when a name matches, otherwise the
 * parameter's default. getPriority reports the explicit override when one is set, else the
 * priority of the match pattern.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * A template with an optional match pattern, name, priority override and mode.
 * <p>
 * Parameters are bound from named arguments, or from their defaults, before the body is evaluated.
 */
public final class TxTemplateExpr
{
    private final TxPattern m_match;
    private final QName m_name;
    private final Number m_priorityOverride;
    public final QName mode;
    /**
     * Declared parameters, never null because the constructor checks them; their array order is
     * the order in which pushArgs binds them.
     */
    private final TxParam[] m_params;
    private final Expr m_templateBody;

    public TxTemplateExpr(TxPattern match, QName name, Number priorityOverride, QName mode, TxParam[] params, Expr templateBody)
    {
        m_match = match;
        m_name = name;
        this.mode = mode;
        m_priorityOverride = priorityOverride;
        m_params = PreCondition.assertArgumentNotNull(params, "params");
        m_templateBody = templateBody;
    }

    public TxPattern getMatch()
    {
        return m_match;
    }

    public QName getName()
    {
        return m_name;
    }

    /**
     * An override wins, so an Integer 2 gives 2.0. Without an override the match pattern's own
     * priority is used, and a template with neither yields 0.5.
     */
    public double getPriority()
    {
        if (m_priorityOverride == null)
        {
            if (m_match != null)
            {
                return m_match.getPattern().getPriority();
            }
            else
            {
                //TODO: this does not handle the pattern case 'node' yet!
                return 0.5;
            }
        }
        return m_priorityOverride.doubleValue();
    }

    /**
     * Builds a new context chain and leaves env itself untouched. argn and argv are parallel: the
     * argument named argn[i] has the value argv.get(i). Passed arguments that match no declared
     * parameter are ignored.
     */
    private <N, A> DynamicContext<N, A> pushArgs(Focus<N, A> focus, TxArgName[] argn, List<ItemIterable<N, A>> argv, DynamicContext<N, A> env, TypedContext<N, A> m_pcx)
    {
        try
        {
            DynamicContext<N, A> override = env;
            for (TxParam param : m_params)
            {
                final int idx = findIndex(argn, param.name);
                if (idx >= 0)
                {
                    override = override.varValue(param.name.memo, argv.get(idx), m_pcx.getProcessingContext());
                }
                else
                {
                    // The default is evaluated against override, which already holds the
                    // parameters bound before this one, so a default can refer to earlier
                    // parameters.
                    override = override.varValue(param.name.memo, param.evaluate(focus, override, m_pcx), m_pcx.getProcessingContext());
                }
            }
            return override;
        }
        catch (ExprException exprEx)
        {
            throw exprEx;
        }
    }

    public <N, A> ItemIterable<N, A> itemSet(TxArgName[] argn, List<ItemIterable<N, A>> argv, Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> m_pcx)
            throws
            ExprException
    {
        // With no body, itemSet returns null rather than an empty sequence and stream emits
        // nothing. In that case no parameter is bound and no default is evaluated.
        if (m_templateBody != null)
        {
            return m_templateBody.evaluate(focus, pushArgs(focus, argn, argv, env, m_pcx), m_pcx);
        }
        else
        {
            return null;
        }
    }

    public <N, A, No, Ao> void stream(TxArgName[] argn, List<ItemIterable<N, A>> argv, Focus<N, A> focus, DynamicContext<N, A> env, XPathSequenceHandler<No, Ao> output, TypedContext<No, Ao> pcxOut, TypedContext<N, A> m_pcx)
            throws
            ExprException,
            ErrException
    {
        if (m_templateBody != null)
        {
            m_templateBody.stream(focus, pushArgs(focus, argn, argv, env, m_pcx), m_pcx, output, pcxOut);
        }
    }

    /**
     * Linear search that returns the first position whose id equals name's id by ==, or -1. With
     * duplicate names the first one wins, and every entry of names must be non-null.
     */
    private static <S> int findIndex(TxArgName[] names, TxArgName name)
    {
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].id == name.id)
            {
                return i;
            }
        }
        return -1;
    }
}
