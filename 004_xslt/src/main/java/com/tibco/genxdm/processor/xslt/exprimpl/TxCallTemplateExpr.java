/*
 * Calls a named template. The template is looked up by name when setModule is called with either
 * module kind; evaluate and stream then evaluate the argument expressions in the caller's focus
 * and context and pass names and values to the template's itemSet or stream. setModule must run
 * before either of them, since m_template starts as null.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.widget.AbstractGxExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxCallTemplateExpr extends AbstractGxExpr
{

    private final QName m_name;
    /**
     * Parameter names, index-aligned with m_argv; m_argv needs at least as many entries.
     */
    private final TxArgName[] m_argn;
    private final Expr[] m_argv;
    private TxTemplateExpr m_template;

    public TxCallTemplateExpr(final QName name, final TxArgName[] argn, final Expr[] argv)
    {
        /*
         * REVIEW pass the StaticContext in so that we can bind the name "at evaluation time"?? Or does it get passed to
         * us when stream is called?
         */
        m_name = name;
        m_argn = argn;
        m_argv = argv;
        m_template = null;
    }

    public <N, A> void setModule(final DefaultModuleTransformExpr module)
    {
        // The template is looked up once here, so later calls do not repeat the lookup.
        m_template = PreCondition.assertArgumentNotNull(module).getTemplate(m_name);
    }

    public <N, A> void setModule(final DefaultModuleLiteralExpr module)
    {
        m_template = PreCondition.assertArgumentNotNull(module).getTemplate(m_name);
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx)
        throws ExprException
    {
        return m_template.itemSet(m_argn, this.getArguments(focus, env, pcx), focus, env, pcx);
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut)
        throws ExprException, ErrException
    {
        final TypedContext<N, A> tcx = pcx;
        // The input context goes in the last position here, after the output handler and output
        // context.
        m_template.stream(m_argn, this.getArguments(focus, env, tcx), focus, env, output, tcxOut, pcx);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private <N, A> List<ItemIterable<N, A>> getArguments(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx)
        throws ExprException
    {
        // With no parameter names the method returns null rather than an empty list.
        if (m_argn.length > 0)
        {
            final List<ItemIterable<N, A>> args = new ArrayList<>(m_argn.length);
            for (int i = 0; i < m_argn.length; i++)
            {
                if (m_argv[i] != null)
                {
                    // Argument values are evaluated eagerly, before the template runs, in the
                    // caller's focus.
                    args.add(m_argv[i].evaluate(focus, env, pcx));
                }
                else
                {
                    // A null value expression is passed as an empty sequence, so the list stays
                    // index-aligned with m_argn.
                    args.add((ItemIterable) new ItemIterable.AtomIterable<N, A>(Collections.<A> emptyList()));
                }
            }
            return args;
        }
        else
        {
            return null;
        }
    }

    @Override
    public String toString()
    {
        // Gives e.g. "call-template({urn:x}main)", since QName.toString puts a namespace URI in
        // braces.
        return "call-template(" + m_name + ")";
    }
}
