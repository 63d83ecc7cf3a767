/*
 * Builds an attribute whose name is computed at run time and whose value comes from a select
 * expression. computeName evaluates the name to a lexical QName and resolves its namespace URI:
 * from the namespace expression, else no namespace for an unprefixed name, else the prefix's
 * in-scope binding, failing with FONS0004 if it is unbound. attribute then evaluates the select
 * through value and TxSimpleContentHelper into atoms and pushes one attribute event with those
 * atoms converted to the output's atom type.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.ProcessingContext;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.err.FONS0004;
import org.genxdm.processor.xpath.v20.namespace.PrefixNotFoundException;
import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractNodePushExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * A TxAttributeUsingSelectExpr provides streaming emission of an attribute whose value comes from a select expression.
 * 
 */
public final class TxAttributeUsingSelectExpr extends AbstractNodePushExpr
{
    // evaluate the name
    private final Expr m_nameExpr;

    /**
     * Optional; when present its string value takes the place of prefix resolution.
     */
    private final Expr m_namespaceExpr;

    private final Expr m_selectExpr;

    /**
     * Name and select are required; the namespace expression may be null.
     */
    public TxAttributeUsingSelectExpr(final Expr name, final Expr namespace, final Expr selectExpr)
    {
        m_nameExpr = PreCondition.assertArgumentNotNull(name);
        m_namespaceExpr = namespace;
        m_selectExpr = PreCondition.assertArgumentNotNull(selectExpr);
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut)
        throws ExprException, ErrException
    {
        // The name is resolved before the select is evaluated, so a bad name fails without the
        // select ever running.
        final QName name = this.computeName(focus, env, pcx);
        this.attribute(name.getNamespaceURI(), name.getLocalPart(), name.getPrefix(), focus, env, pcx, output, tcxOut);
    }

    private <N, A> QName computeName(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
    {
        final String nameValue;
        try
        {
            nameValue = m_nameExpr.stringFunction(focus, env, tcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
        final String localName = QNameSupport.getLocalName(nameValue);
        // For "xml:lang" the local name is "lang" and the prefix "xml"; the prefix is kept as a
        // hint even when the URI comes from the namespace expression.
        final String prefix = QNameSupport.getPrefix(nameValue);

        String namespaceURI;
        if (m_namespaceExpr != null)
        {
            try
            {
                namespaceURI = m_namespaceExpr.stringFunction(focus, env, tcx);
            }
            catch (final ExprException e)
            {
                throw e;
            }
        }
        else if ("".equals(prefix))
        {
            // Unprefixed names take no namespace; no default namespace is looked up.
            namespaceURI = "";
        }
        else
        {
            final String resolvedURI = env.getNamespace(prefix);
            if (resolvedURI == null)
            {
                final PrefixNotFoundException e = new PrefixNotFoundException(prefix);
                // The error reports the whole lexical name plus the unbound prefix.
                throw new FONS0004(nameValue, e.getPrefix());
            }
            namespaceURI = resolvedURI;
        }
        return new QName(namespaceURI, localName, prefix);
    }

    private <N, A, No, Ao> void attribute(final String namespaceURI, final String localName, final String prefixHint, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx,
        final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) throws ExprException, ErrException
    {
        // Atoms produced with the input bridge are converted to the output bridge before being
        // handed to the handler.
        output.attribute(namespaceURI, localName, prefixHint, GxSupport.convertAtomIterable(this.value(focus, env, tcx), tcx.getAtomBridge(), tcxOut.getAtomBridge()), null);
    }

    /**
     * Returns the caller's context unchanged, so the select runs in the instruction's own dynamic
     * context.
     */
    protected final <N, A> DynamicContext<N, A> override(final DynamicContext<N, A> original, final ProcessingContext<N> pcx)
    {
        return original;
    }

    private <N, A> List<A> value(final Focus<N, A> focus, final DynamicContext<N, A> wasEnv, final TypedContext<N, A> tcx) throws ExprException
    {
        final DynamicContext<N, A> dynEnv = override(wasEnv, tcx.getProcessingContext());
        // The select goes in the first position with the other two null; the body variant uses the
        // third position.
        return TxSimpleContentHelper.constructSimpleContent(m_selectExpr, null, null, focus, dynEnv, tcx);
    }
}
